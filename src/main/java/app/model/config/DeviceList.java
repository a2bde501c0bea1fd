package app.model.config;

import java.util.ArrayList;

public class DeviceList extends ArrayList<DeviceSpec> {
    public DeviceSpec addDevice(String name) {
        DeviceSpec device = new DeviceSpec(name);
        add(device);
        return device;
    }

    /** The device with the id, or null. */
    public DeviceSpec find(String id) {
        for (DeviceSpec device : this) {
            if (device.hasId(id))
                return device;
        }
        return null;
    }
}
