package app.config.model.styles;

/** The value of a style property (a colour name or a plain value), kept as its key. */
public class StyleDeclaration {
    private String key;

    public StyleDeclaration(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
