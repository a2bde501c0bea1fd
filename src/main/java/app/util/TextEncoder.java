package app.util;

/**
 * Mixes a text with a key, character by character
 */
public class TextEncoder {
    private final String key;

    public TextEncoder(String key) {
        this.key = key;
    }

    public String encode(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            out.append((char) (text.charAt(i) + key.charAt(i % key.length())));
        }
        return out.toString();
    }
}
