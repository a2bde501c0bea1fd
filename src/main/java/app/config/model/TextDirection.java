package app.config.model;

import app.config.utils.CommonUtils;

public enum TextDirection {
    LTR, RTL;

    public static TextDirection fromName(String name) {
        return CommonUtils.fromName(TextDirection.class, name);
    }
}
