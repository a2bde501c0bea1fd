package app.config.model;

public class LocalizedText {
    private String text;

    public LocalizedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
