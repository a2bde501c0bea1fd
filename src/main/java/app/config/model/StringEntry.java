package app.config.model;

public class StringEntry extends TextBundle {
    private final StringTable table;
    private String key;

    StringEntry(StringTable table, String key) {
        this.table = table;
        this.key = key;
    }

    /** The text of the language, added with the default text if missing. */
    public LocalizedText getText(String lang, String defaultText) {
        LocalizedText entry = texts.get(lang);
        return entry != null ? entry : addText(lang, defaultText);
    }

    public void renameKey(String newKey) {
        table.remove(key);
        key = newKey;
        table.put(key, this);
    }
}
