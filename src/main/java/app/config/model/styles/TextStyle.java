package app.config.model.styles;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextStyle {
    private final String name;
    private final Map<String, StyleDeclaration> declarations = new LinkedHashMap<>();
    private String value;
    private String category;
    private StyleType type;
    private boolean visible;

    public TextStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void putProperty(String property, String value) {
        declarations.put(property, new StyleDeclaration(value));
    }

    /** The value of the property, or null if the style does not set it. */
    public String getProperty(String property) {
        StyleDeclaration d = declarations.get(property);
        return d == null ? null : d.getKey();
    }

    public Collection<StyleDeclaration> getDeclarations() {
        return declarations.values();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(StyleType type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
