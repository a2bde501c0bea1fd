package app.config.model;

import java.util.ArrayList;

public class AnalyticsSettings {
    private final Providers providers = new Providers();
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Providers getProviders() {
        return providers;
    }

    public static class Providers extends ArrayList<AnalyticsProvider> {
        public AnalyticsProvider addProvider(AnalyticsProviderType type) {
            AnalyticsProvider provider = new AnalyticsProvider(type);
            add(provider);
            return provider;
        }
    }
}
