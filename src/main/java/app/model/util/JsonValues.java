package app.model.util;

/**
 * Text helpers for values read from JSON, the app definition and the UI.
 */
public class JsonValues {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean parseBoolean(String s, boolean defValue) {
        return "true".equalsIgnoreCase(s) || (defValue && !"false".equalsIgnoreCase(s));
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String sanitize(String s) {
        return s == null ? "" : s.trim();
    }

    public static String normalizeString(String s) {
        return unescape(s);
    }

    /** Resolves backslash escapes: \n, \t, \r, \\uXXXX; any other escaped character stands for itself. */
    public static String unescape(String s) {
        if (s == null || s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                ch = s.charAt(++i);
                if (ch == 'n') ch = '\n';
                else if (ch == 't') ch = '\t';
                else if (ch == 'r') ch = '\r';
                else if (ch == 'u' && i + 4 < s.length()) {
                    ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }
            out.append(ch);
        }
        return out.toString();
    }

    /** Appends zeros until the text is at least the given length. */
    public static String padToLength(String s, int length) {
        StringBuilder out = new StringBuilder(s);
        while (out.length() < length) {
            out.append('0');
        }
        return out.toString();
    }

    /** Splits the text into groups of the given size, separated by spaces. */
    public static String groupCharacters(String s, int size) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i += size) {
            if (i > 0) out.append(' ');
            out.append(s, i, Math.min(i + size, s.length()));
        }
        return out.toString();
    }

    public static String getFilename(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
