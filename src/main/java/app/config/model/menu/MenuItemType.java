package app.config.model.menu;

import app.config.utils.CommonUtils;

public enum MenuItemType {
    LINK, FACEBOOK, APP_RATING;

    public static MenuItemType fromName(String name) {
        return CommonUtils.fromName(MenuItemType.class, name);
    }
}
