package app.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One text in several languages. */
public class TextBundle {
    protected final Map<String, LocalizedText> texts = new LinkedHashMap<>();

    public LocalizedText addText(String lang, String text) {
        LocalizedText entry = new LocalizedText(text);
        texts.put(lang, entry);
        return entry;
    }

    /** The text in the language, else the "default" one, else the first; "" if there is none. */
    public String getText(String lang) {
        LocalizedText entry = texts.get(lang);
        if (entry == null)
            entry = texts.get("default");
        if (entry == null && !texts.isEmpty())
            entry = texts.values().iterator().next();
        return entry == null ? "" : entry.getText();
    }
}
