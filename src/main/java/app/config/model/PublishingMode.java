package app.config.model;

import app.config.utils.CommonUtils;

public enum PublishingMode {
    PUBLIC, PRIVATE;

    public static PublishingMode fromName(String name) {
        return CommonUtils.fromName(PublishingMode.class, name);
    }
}
