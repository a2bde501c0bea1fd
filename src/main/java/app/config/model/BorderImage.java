package app.config.model;

public class BorderImage {
    private final BorderPosition position;
    private final BorderOrientation orientation;
    private String fileName;

    public BorderImage(BorderPosition position, BorderOrientation orientation) {
        this.position = position;
        this.orientation = orientation;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
