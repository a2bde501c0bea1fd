package app.model.config;

import app.config.utils.CommonUtils;

public enum RestrictionType {
    ANY_DEVICE, RESTRICTED_DEVICES, CODE_REQUIRED, REGISTER, CALCULATOR;

    public static RestrictionType fromName(String name) {
        return CommonUtils.fromName(RestrictionType.class, name);
    }
}
