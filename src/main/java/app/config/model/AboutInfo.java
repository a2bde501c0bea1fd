package app.config.model;

public class AboutInfo {
    private boolean enabled;
    private String text;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }
}
