package app.config.model;

import java.util.HashMap;

public class PropertyStore extends HashMap<String, String> {
    /** The value, or "" if it is not set. */
    public String getValue(String name) {
        String value = get(name);
        return value == null ? "" : value;
    }
}
