package app.config.model;

import java.util.ArrayList;

public class BorderImageList extends ArrayList<BorderImage> {
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public BorderImage addBorderImage(BorderPosition position, BorderOrientation orientation) {
        BorderImage image = new BorderImage(position, orientation);
        add(image);
        return image;
    }
}
