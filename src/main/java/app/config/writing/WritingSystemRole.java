package app.config.writing;

import java.util.Locale;

public enum WritingSystemRole {
    VERNACULAR, GLOSS, INTERFACE;

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
