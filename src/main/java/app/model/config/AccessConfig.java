package app.model.config;

import app.config.model.PropertyStore;
import app.config.model.StringTable;
import app.config.model.styles.StyleMap;
import app.config.users.UserDetailList;
import app.config.utils.CommonUtils;

/** The security section of the definition: who may open the app, and how. */
public class AccessConfig {
    private final StringTable localization = new StringTable();
    private final StyleMap styleMap = new StyleMap();
    private final DeviceList devices = new DeviceList();
    private final UserDetailList userDetails = new UserDetailList();
    private final PropertyStore properties = new PropertyStore();
    private RestrictionType restrictionType = RestrictionType.ANY_DEVICE;
    private String key;
    private String pin;

    public RestrictionType getRestrictionType() {
        return restrictionType;
    }

    public void setMode(RestrictionType restrictionType) {
        this.restrictionType = restrictionType;
    }

    /** The access strings (Access_...). */
    public StringTable getLocalization() {
        return localization;
    }

    public StyleMap getStyleMap() {
        return styleMap;
    }

    public DeviceList getDevices() {
        return devices;
    }

    public UserDetailList getUserDetails() {
        return userDetails;
    }

    /** The security features, e.g. "access-code-algorithm". */
    public PropertyStore getProperties() {
        return properties;
    }

    public boolean hasKey() {
        return CommonUtils.hasText(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The key that access codes are encoded with. */
    public String getEncoding() {
        return key;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getCodeLength() {
        String length = properties.getValue("access-code-length");
        return length.isEmpty() ? 8 : Integer.parseInt(length);
    }

    public boolean isPermissionRequired() {
        return Boolean.parseBoolean(properties.getValue("permission-required"));
    }

    public String getCalculatorCode() {
        return properties.getValue("calculator-code");
    }
}
