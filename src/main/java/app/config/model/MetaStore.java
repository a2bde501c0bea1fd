package app.config.model;

import java.util.HashMap;

/** Meta texts by name and language ("name|lang"). */
public class MetaStore extends HashMap<String, String> {
    public void add(String name, String lang, String content) {
        put(name + "|" + lang, content);
    }
}
