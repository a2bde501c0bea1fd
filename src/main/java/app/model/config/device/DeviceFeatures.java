package app.model.config.device;

import java.util.ArrayList;
import java.util.List;

/** The Grandroid component: on which Android versions it is set up. */
public class DeviceFeatures {
    private final List<Integer> versions = new ArrayList<>();
    private boolean enabled;
    private boolean allVersions;
    private boolean embedded;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAllVersions(boolean allVersions) {
        this.allVersions = allVersions;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public List<Integer> getVersions() {
        return versions;
    }

    public boolean isEnabledForApi(int api) {
        return enabled && (allVersions || versions.contains(api));
    }
}
