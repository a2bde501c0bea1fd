package app.config.model.styles;

/** A property of a style; its key is the value (a colour name or a plain value). */
public class StyleDeclaration {
    private final String property;
    private String key;

    public StyleDeclaration(String property, String key) {
        this.property = property;
        this.key = key;
    }

    public String getProperty() {
        return property;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
