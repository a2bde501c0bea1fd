package app.config.model;

import app.config.utils.CommonUtils;

public enum ExpiryType {
    DATE, DAYS;

    public static ExpiryType fromName(String name) {
        return CommonUtils.fromName(ExpiryType.class, name);
    }
}
