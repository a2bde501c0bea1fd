package app.model.config;

import app.config.utils.CommonUtils;

public enum LayoutDirection {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT, FROM_INTERFACE_LANGUAGE, FROM_TEXT;

    public static LayoutDirection fromName(String name) {
        return CommonUtils.fromName(LayoutDirection.class, name);
    }
}
