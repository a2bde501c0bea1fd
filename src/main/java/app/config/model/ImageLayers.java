package app.config.model;

import app.model.config.IconSource;

public class ImageLayers {
    private final IconSource foreground = new IconSource();
    private final IconSource background = new IconSource();
    private String backgroundColor;
    private double foregroundInset;

    public IconSource getForeground() {
        return foreground;
    }

    public IconSource getBackground() {
        return background;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundInset(double foregroundInset) {
        this.foregroundInset = foregroundInset;
    }
}
