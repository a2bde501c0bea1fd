package app.config.model;

import java.util.LinkedHashMap;

/** Translated strings by id. */
public class StringTable extends LinkedHashMap<String, StringEntry> {
    private String defaultLanguage;

    public void setDefaultLanguage(String lang) {
        defaultLanguage = lang;
    }

    public StringEntry getEntry(String id) {
        return get(id);
    }

    public StringEntry getOrCreate(String id) {
        StringEntry entry = get(id);
        if (entry == null) {
            entry = new StringEntry(this, id);
            put(id, entry);
        }
        return entry;
    }

    public boolean contains(String id) {
        return containsKey(id);
    }

    /** The string in the default language; the id itself if there is none. */
    public String getString(String id) {
        StringEntry entry = get(id);
        return entry == null ? id : entry.getText(defaultLanguage);
    }
}
