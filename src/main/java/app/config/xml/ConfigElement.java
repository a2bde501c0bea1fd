package app.config.xml;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The elements of the app definition. The order is fixed: AppConfigHandler.handleElementText
 * switches on the ordinals (comments give those it names). The XML name is the constant's
 * name in lower case with '-' for '_'.
 */
public enum ConfigElement {
    ABOUT, ACCESS_METHODS, ANALYTICS, ANALYTICS_PARAMETER,
    ANALYTICS_PROVIDER, // 4
    ANDROID_SDK, APK_FILENAME, APP_DEFINITION, APP_NAME,
    APP_FOLDER, // 9, text only
    AUDIO_SOURCE, // 10
    BORDER_IMAGE, BORDER_IMAGES, BRANCH,
    CHANGE, // 14
    CHANGES,
    COLOR, COLORS, // 16, 17
    COLOR_MAPPING, COLOR_SCHEME, COLOR_THEME, COMPRESSION, CROSSWALK, DEEP_LINKING,
    DESCRIPTION, DEVICE, // 24, 25
    VALUE, // 26, text only: font value or user-detail text
    EXPIRY, EXPIRY_DATE, EXPIRY_DAYS, FEATURE,
    FEATURES, FILENAME, FONT, // 31-33
    FOREGROUND, FORM, GOOGLE_PLAY, GRANDROID, IPA_FILENAME,
    IMAGE, IMAGES, // 39, 40
    AUDIO_SOURCE_TYPE, VIDEO_SOURCE, ENABLED, AUDIO_LANGUAGE, TEXT_SETTING, // 41-45, text only
    INSTALL_LOCATION, IPA_VERSION,
    INTERFACE_LANGUAGES, // 48
    KEY, // 49, text only
    KEYBOARD, LEXICAL_MODEL, LINK, LINK_ID, // 50-53
    LIST_ITEM,
    MENU_ITEM, // 55
    META, MULTIPLE_APKS, PLACEMENT, PUBLISHING,
    SECURITY, // 60
    SIGNING_IDENTITY, SPACE_BAR,
    STYLE, // 63
    STYLES, STYLE_DECL, SYNC_OPTIONS,
    THUMBNAIL, TITLE, // 67, 68
    TRAIT,
    TRANSLATION, TRANSLATION_MAPPING, // 70, 71
    TRANSLATION_MAPPINGS, URI,
    USER_DETAIL, // 74
    VERSION,
    VIDEO, WRITING_SYSTEM, // 76, 77
    /** Every other name; handled by the default branches. */
    OTHER;

    private static final Map<String, ConfigElement> NAMES = new HashMap<>();

    static {
        for (ConfigElement e : values())
            NAMES.put(e.name().toLowerCase(Locale.ROOT).replace('_', '-'), e);
    }

    public static ConfigElement fromName(String name) {
        ConfigElement e = NAMES.get(name);
        return e != null ? e : OTHER;
    }
}
