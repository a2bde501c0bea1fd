package app.config.model.colors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named colour with a value for each theme. */
public class Color {
    private final String name;
    private final Map<String, String> mappings = new LinkedHashMap<>();
    private final List<ColorVariant> variants = new ArrayList<>();

    public Color(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void putMapping(String theme, String value) {
        mappings.put(theme, value);
    }

    public void setFrom(Color other) {
        mappings.clear();
        mappings.putAll(other.mappings);
    }

    public List<ColorVariant> getVariants() {
        return variants;
    }

    public String getValue(LanguageOption theme) {
        return getValue(theme.getName());
    }

    /** The value for the theme, else the first one; "" if there is none. */
    public String getValue(String theme) {
        String value = mappings.get(theme);
        if (value == null)
            value = mappings.isEmpty() ? "" : mappings.values().iterator().next();
        return value;
    }
}
