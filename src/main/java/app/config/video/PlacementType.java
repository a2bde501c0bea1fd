package app.config.video;

import app.config.utils.CommonUtils;

public enum PlacementType {
    BEFORE, AFTER;

    public static PlacementType fromName(String name) {
        return CommonUtils.fromName(PlacementType.class, name);
    }
}
