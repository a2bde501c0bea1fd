package app.model.config.settings;

import java.util.List;

/**
 * A setting the user can change. Its value is kept in ProjectSettings.getSettings() under its
 * id; the first value is the default. Title and labels are keys for Localizer (a label
 * without a translation shows as it is).
 */
public class SettingEntry {
    public enum Type { LIST, TIME }

    private final String id;
    private final String title;
    private final Type type;
    private final List<String> values;
    private final List<String> labels;

    public SettingEntry(String id, String title, Type type, List<String> values, List<String> labels) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.values = values;
        this.labels = labels;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getDefaultValue() {
        return values.isEmpty() ? null : values.get(0);
    }
}
