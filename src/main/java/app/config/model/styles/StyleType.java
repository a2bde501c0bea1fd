package app.config.model.styles;

import app.config.utils.CommonUtils;

public enum StyleType {
    TEXT, UI;

    public static StyleType fromName(String name) {
        return CommonUtils.fromName(StyleType.class, name);
    }
}
