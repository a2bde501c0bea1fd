package app.config.model;

import java.util.HashMap;

public class TraitMap extends HashMap<String, String> {
    public void putTrait(String name, String value) {
        put(name, value);
    }
}
