package app.config.model.colors;

public class ColorVariant {
    private String colorName;

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
