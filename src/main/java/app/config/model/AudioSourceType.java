package app.config.model;

import app.config.utils.CommonUtils;

public enum AudioSourceType {
    DOWNLOAD, FCBH, FOLDER, ASSETS;

    public static AudioSourceType fromName(String name) {
        return CommonUtils.fromName(AudioSourceType.class, name);
    }
}
