package app.config.model;

import app.config.utils.CommonUtils;

public enum AnalyticsProviderType {
    FIREBASE, FCBH_DIGEST;

    public static AnalyticsProviderType fromName(String name) {
        return CommonUtils.fromName(AnalyticsProviderType.class, name);
    }
}
