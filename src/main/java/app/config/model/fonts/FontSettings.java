package app.config.model.fonts;

import java.util.HashMap;
import java.util.Map;

public class FontSettings {
    private final String family;
    private final Map<String, String> properties = new HashMap<>();
    private String value;
    private String name;
    private String path;
    private String format;

    public FontSettings(String family) {
        this.family = family;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void putProperty(String property, String value) {
        properties.put(property, value);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
