package app.common.config;

import java.util.HashMap;
import java.util.Map;

/** The values the user has chosen, and what the screens store for each other, by key. */
public class UserSettings {
    private final Map<String, String> values = new HashMap<>();

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public void putInt(String key, int value) {
        values.put(key, Integer.toString(value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
