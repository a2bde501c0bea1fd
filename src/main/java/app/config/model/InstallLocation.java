package app.config.model;

import app.config.utils.CommonUtils;

public enum InstallLocation {
    AUTO, INTERNAL_ONLY, PREFER_EXTERNAL;

    public static InstallLocation fromName(String name) {
        return CommonUtils.fromName(InstallLocation.class, name);
    }
}
