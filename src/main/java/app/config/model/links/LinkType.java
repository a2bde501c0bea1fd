package app.config.model.links;

import app.config.utils.CommonUtils;

public enum LinkType {
    NONE, WEB, APP;

    public static LinkType fromName(String name) {
        return CommonUtils.fromName(LinkType.class, name);
    }
}
