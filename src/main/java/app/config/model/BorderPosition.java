package app.config.model;

import app.config.utils.CommonUtils;

public enum BorderPosition {
    TOP, BOTTOM, LEFT, RIGHT;

    public static BorderPosition fromName(String name) {
        return CommonUtils.fromName(BorderPosition.class, name);
    }
}
