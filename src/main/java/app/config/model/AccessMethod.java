package app.config.model;

import java.util.Locale;

public enum AccessMethod {
    DOWNLOAD, STREAM;

    /** The name used in the definition and in the settings. */
    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static AccessMethod fromId(String id) {
        for (AccessMethod m : values()) {
            if (m.getKey().equals(id))
                return m;
        }
        return null;
    }
}
