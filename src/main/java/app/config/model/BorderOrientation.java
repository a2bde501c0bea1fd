package app.config.model;

import app.config.utils.CommonUtils;

public enum BorderOrientation {
    HORIZONTAL, VERTICAL;

    public static BorderOrientation fromName(String name) {
        return CommonUtils.fromName(BorderOrientation.class, name);
    }
}
