package app.config.model;

import app.config.utils.CommonUtils;

public enum SyncOption {
    NONE, PHRASE, VERSE;

    public static SyncOption fromName(String name) {
        return CommonUtils.fromName(SyncOption.class, name);
    }
}
