package app.config.model;

import app.config.model.fonts.FontSettings;
import app.model.config.device.DeviceFeatures;

import java.util.LinkedHashMap;
import java.util.Map;

/** The extra components of the app: the Grandroid device features and the fonts. */
public class Extensions {
    private final DeviceFeatures grandroid = new DeviceFeatures();
    private final Map<String, FontSettings> fonts = new LinkedHashMap<>();

    public DeviceFeatures getGrandroid() {
        return grandroid;
    }

    /** The font of the family, added if it is new. */
    public FontSettings getFont(String family) {
        FontSettings font = fonts.get(family);
        if (font == null) {
            font = new FontSettings(family);
            fonts.put(family, font);
        }
        return font;
    }
}
