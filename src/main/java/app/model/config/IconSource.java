package app.model.config;

import app.config.video.CaptionList;

/** An image file of the definition, with its size. */
public class IconSource {
    private final CaptionList captions = new CaptionList();
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setFileName(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** True while no size is given. */
    public boolean isEmpty() {
        return width == 0 || height == 0;
    }

    public CaptionList getCaptions() {
        return captions;
    }
}
