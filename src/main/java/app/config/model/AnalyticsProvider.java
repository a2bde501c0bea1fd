package app.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsProvider {
    private final AnalyticsProviderType type;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String name;
    private String id;
    private String digest;

    public AnalyticsProvider(AnalyticsProviderType type) {
        this.type = type;
    }

    public AnalyticsProviderType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /** Recomputes the digest of the id and parameters sent with the events. */
    public void refreshDigest() {
        digest = Integer.toHexString((id + parameters).hashCode());
    }
}
