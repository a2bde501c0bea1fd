package app.model;

import app.common.config.UserSettings;
import app.config.model.AnalyticsSettings;
import app.config.model.AudioSourceList;
import app.config.model.BorderImageList;
import app.config.model.ChangeCollection;
import app.config.model.Extensions;
import app.config.model.FirebaseSettings;
import app.config.model.ImageLayers;
import app.config.model.ImageSetMap;
import app.config.model.MessageList;
import app.config.model.PropertyStore;
import app.config.model.StringTable;
import app.config.model.TraitMap;
import app.config.model.WritingSystemList;
import app.config.model.colors.Color;
import app.config.model.colors.ColorSet;
import app.config.model.colors.LanguageOption;
import app.config.model.colors.ThemeList;
import app.config.model.links.BranchSettings;
import app.config.model.styles.StyleMap;
import app.config.model.styles.TextStyle;
import app.config.writing.WritingSystem;
import app.config.writing.WritingSystemRole;
import app.model.config.AccessConfig;
import app.model.config.ExpiryPolicy;
import app.model.config.LayoutDirection;
import app.model.config.menu.MenuEntry;
import app.model.language.LanguageSettings;
import keyboard.settings.KeyboardSettingsItemList;
import keyboard.settings.KeyboardSettingsList;

import java.util.ArrayList;
import java.util.List;

/** What the app definition says about the app, and the settings store. */
public class ProjectSettings {
    private final UserSettings settings = new UserSettings();
    private final ColorSet colorSet = new ColorSet();
    private final StyleMap styleMap = new StyleMap();
    private final ThemeList colorThemes = new ThemeList();
    private final AccessConfig security = new AccessConfig();
    private final ExpiryPolicy expiry = new ExpiryPolicy();
    private final StringTable translations = new StringTable();
    private final WritingSystemList writingSystems = new WritingSystemList();
    private final List<MenuEntry> menuEntries = new ArrayList<>();
    private final PropertyStore mainFeatures = new PropertyStore();
    private final Extensions extensions = new Extensions();
    private final AudioSourceList audioSources = new AudioSourceList();
    private final AnalyticsSettings analytics = new AnalyticsSettings();
    private final FirebaseSettings firebase = new FirebaseSettings();
    private final BranchSettings branch = new BranchSettings();
    private final BorderImageList borderImages = new BorderImageList();
    private final ImageLayers imageLayers = new ImageLayers();
    private final ImageSetMap imageSets = new ImageSetMap();
    private final ChangeCollection changes = new ChangeCollection();
    private final TraitMap traits = new TraitMap();
    private final MessageList messages = new MessageList();
    private final KeyboardSettingsList keyboards = new KeyboardSettingsList();
    private final KeyboardSettingsItemList lexicalModels = new KeyboardSettingsItemList();
    private ColorSet activeColorSet = colorSet;
    private String colorScheme;
    private String type;
    private boolean expiryNoticeShown;
    private boolean setupComplete;

    public UserSettings getSettings() {
        return settings;
    }

    // Colours, themes and styles

    public ColorSet getColorSet() {
        return colorSet;
    }

    public ColorSet getColors() {
        return activeColorSet;
    }

    public void setActiveColorSet(ColorSet colors) {
        activeColorSet = colors;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public ThemeList getColorThemes() {
        return colorThemes;
    }

    /** The enabled colour themes. */
    public List<LanguageOption> getThemes() {
        List<LanguageOption> themes = new ArrayList<>();
        for (LanguageOption theme : colorThemes) {
            if (theme.isEnabled())
                themes.add(theme);
        }
        return themes;
    }

    /** The chosen theme, else the definition's default theme, else its colour scheme. */
    public String getColorTheme() {
        String theme = colorScheme;
        for (LanguageOption option : colorThemes) {
            if (option.isDefault())
                theme = option.getName();
        }
        return settings.getString("color-theme", theme);
    }

    public void setColorTheme(String theme) {
        settings.putString("color-theme", theme);
    }

    public StyleMap getStyleMap() {
        return styleMap;
    }

    /** The property of the style; a colour name gives that colour's value in the theme. */
    public String getStylePropertyValue(String selector, String property, String theme) {
        TextStyle style = styleMap.get(selector);
        String value = style == null ? null : style.getProperty(property);
        Color color = value == null ? null : activeColorSet.getColor(value);
        return color == null ? value : color.getValue(theme);
    }

    public String getStyleValue(String selector, String property) {
        return getStylePropertyValue(selector, property, getColorTheme());
    }

    // Access and expiry

    public AccessConfig getSecurity() {
        return security;
    }

    public ExpiryPolicy getExpiry() {
        return expiry;
    }

    public boolean isExpiryNoticeShown() {
        return expiryNoticeShown;
    }

    public void setExpiryNoticeShown(boolean expiryNoticeShown) {
        this.expiryNoticeShown = expiryNoticeShown;
    }

    // Languages

    public StringTable getTranslations() {
        return translations;
    }

    public WritingSystemList getWritingSystems() {
        return writingSystems;
    }

    public void addLanguage(String code) {
        WritingSystem ws = new WritingSystem(code);
        ws.addRole(WritingSystemRole.INTERFACE);
        writingSystems.add(ws);
    }

    /** The chosen interface language, else the definition's first one. */
    public LanguageSettings getInterfaceLanguage() {
        WritingSystem ws = writingSystems.getWritingSystem(settings.getString("interface-language", null));
        if (ws == null)
            ws = writingSystems.isEmpty() ? new WritingSystem("") : writingSystems.get(0);
        return new LanguageSettings(ws);
    }

    public LayoutDirection getLayoutDirection() {
        LayoutDirection direction = LayoutDirection.fromName(mainFeatures.getValue("layout-direction"));
        return direction != null ? direction : LayoutDirection.FROM_INTERFACE_LANGUAGE;
    }

    // Main features

    public void addMainFeature(String name, String value) {
        mainFeatures.put(name, value);
    }

    public PropertyStore getMainFeatures() {
        return mainFeatures;
    }

    private int getFeatureInt(String name, int defaultValue) {
        String value = mainFeatures.getValue(name);
        return value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public boolean isStartupTaskEnabled() {
        return Boolean.parseBoolean(mainFeatures.getValue("startup-task"));
    }

    public int getMinTextSize() {
        return getFeatureInt("text-size-min", 12);
    }

    public int getMaxTextSize() {
        return getFeatureInt("text-size-max", 40);
    }

    public int getMinLineSpacing() {
        return getFeatureInt("line-spacing-min", 100);
    }

    public int getMaxLineSpacing() {
        return getFeatureInt("line-spacing-max", 200);
    }

    /** The chosen text size, else the definition's, else 20, kept within the definition's limits. */
    public int getTextSize() {
        int size = getFeatureInt("text-size", 20);
        return settings.getInt("text-size", Math.max(getMinTextSize(), Math.min(size, getMaxTextSize())));
    }

    /** The chosen line spacing, else the definition's. */
    public int getLineSpacing() {
        return settings.getInt("line-spacing", getFeatureInt("line-spacing", 100));
    }

    /** The Grandroid setup is done. */
    public boolean isSetupComplete() {
        return setupComplete;
    }

    public void setSetupComplete(boolean setupComplete) {
        this.setupComplete = setupComplete;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    // Content

    public List<MenuEntry> getMenuEntries() {
        return menuEntries;
    }

    public AudioSourceList getAudioSources() {
        return audioSources;
    }

    public AnalyticsSettings getAnalytics() {
        return analytics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FirebaseSettings getFirebase() {
        return firebase;
    }

    public BranchSettings getBranch() {
        return branch;
    }

    public BorderImageList getBorderImages() {
        return borderImages;
    }

    public ImageLayers getImageLayers() {
        return imageLayers;
    }

    public ImageSetMap getImageSets() {
        return imageSets;
    }

    public ChangeCollection getChanges() {
        return changes;
    }

    public TraitMap getTraits() {
        return traits;
    }

    public MessageList getMessages() {
        return messages;
    }

    public KeyboardSettingsList getKeyboards() {
        return keyboards;
    }

    public KeyboardSettingsItemList getLexicalModels() {
        return lexicalModels;
    }
}
