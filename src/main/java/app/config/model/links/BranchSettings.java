package app.config.model.links;

import java.util.LinkedHashMap;

/** The deep-link settings. */
public class BranchSettings {
    private final Links links = new Links();
    private boolean enabled;
    private boolean deepLinking;
    private String key;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeepLinking(boolean deepLinking) {
        this.deepLinking = deepLinking;
    }

    public Links getLinks() {
        return links;
    }

    public static class Links extends LinkedHashMap<String, LinkType> {
        public void addLink(String value, LinkType type) {
            put(value, type);
        }
    }
}
