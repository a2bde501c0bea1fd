package app.model.config;

/** A device allowed to run the app. */
public class DeviceSpec {
    private String name;
    private String deviceId;
    private String imei;
    private String serial;
    private String androidId;

    public DeviceSpec(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDeviceName(String name) {
        this.name = name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /** True if one of the device's ids is this one. */
    public boolean hasId(String id) {
        return id.equalsIgnoreCase(deviceId) || id.equalsIgnoreCase(imei)
                || id.equalsIgnoreCase(serial) || id.equalsIgnoreCase(androidId);
    }
}
