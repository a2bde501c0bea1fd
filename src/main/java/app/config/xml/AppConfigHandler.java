/*
 * Builds an AppHolder project model from an app configuration XML document, one SAX callback at a
 * time. handleStartElement reads attributes and opens a context by storing the object being
 * filled, such as a style, color, audio source, video or writing system, in a field.
 * handleElementText writes element text into whichever of those objects is open and clears fields
 * to close contexts. endDocument then applies post-parse fixes to strings, defaults and colors.
 * setConfig must be called before parsing, since nearly every branch reads config, and
 * startDocument must run before any feature element.
 */
package app.config.xml;

import app.model.AppHolder;
import app.model.ProjectSettings;
import app.config.model.AccessMethod;
import app.config.model.AnalyticsProvider;
import app.config.model.AnalyticsProviderType;
import app.config.model.AudioSource;
import app.config.model.AudioSourceType;
import app.config.model.BorderImage;
import app.config.model.BorderOrientation;
import app.config.model.BorderPosition;
import app.config.model.Change;
import app.config.model.ChangeCollection;
import app.model.config.DeviceSpec;
import app.config.model.ExpiryType;
import app.config.model.ImageSet;
import app.model.config.IconSource;
import app.config.model.InstallLocation;
import app.config.model.LocalizedText;
import app.config.model.MetaStore;
import app.config.model.PropertyStore;
import app.config.model.PublishingMode;
import app.config.model.PublishingSettings;
import app.config.model.ResigningSettings;
import app.model.config.RestrictionType;
import app.config.model.SigningSettings;
import app.config.model.StringEntry;
import app.config.model.StringTable;
import app.config.model.SyncOption;
import app.config.model.TextBundle;
import app.config.model.TextDirection;
import app.config.model.WritingSystemList;
import app.config.model.colors.Color;
import app.config.model.colors.ColorSet;
import app.config.model.colors.ColorVariant;
import app.config.model.colors.LanguageOption;
import app.config.model.fonts.FontSettings;
import app.model.config.device.DeviceFeatures;
import keyboard.settings.KeyboardSettings;
import keyboard.settings.KeyboardSettingsItem;
import keyboard.settings.SettingKey;
import app.config.model.links.BranchSettings;
import app.config.model.links.LinkType;
import app.model.config.menu.MenuEntry;
import app.config.model.menu.MenuItemType;
import app.config.model.styles.StyleDeclaration;
import app.config.model.styles.StyleMap;
import app.config.model.styles.StyleType;
import app.config.model.styles.TextStyle;
import app.config.sax.XmlHandlerBase;
import app.config.users.UserDetail;
import app.config.utils.CalendarUtils;
import app.config.utils.CommonUtils;
import app.config.video.CaptionItem;
import app.config.video.PlacementType;
import app.config.video.VideoSettings;
import app.config.writing.WritingSystem;
import app.config.writing.WritingSystemRole;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import static app.config.utils.CommonUtils.compareVersions;
import static app.config.utils.CommonUtils.hasText;
import static app.config.utils.CommonUtils.isBlank;
import static app.config.utils.CommonUtils.parseBoolean;
import static app.config.utils.CommonUtils.parseInt;
import static app.config.utils.CommonUtils.trimmed;

/**
 * Subclasses supply the document-specific color set and meta store, and may override the protected
 * hooks to change which collections typed elements are routed into.
 */
public abstract class AppConfigHandler extends XmlHandlerBase {
    /**
     * Target of the whole parse; set through setConfig and dereferenced by nearly every handler
     * branch and by endDocument, so it must be non-null before the first callback.
     */
    private AppHolder config;
    /**
     * Collection returned by createChanges for the latest changes element; a change element is
     * ignored while this is still null.
     */
    private ChangeCollection changeSet = null;
    private TextStyle currentStyle = null;
    private StyleMap styles = null;
    /**
     * Version string that style declarations are filtered against by their fromVersion and
     * toVersion attributes; an empty value is passed to compareVersions unchanged.
     */
    private String appVersion = "";

    private Change currentChange = null;
    private AudioSource audioSource = null;
    private BorderImage borderImage = null;
    private ColorSet colorSet = null;
    private Color currentColor = null;
    private DeviceSpec device = null;
    private FontSettings currentFont = null;
    private IconSource currentImage = null;
    private ImageSet currentSet = null;
    private VideoSettings video = null;
    private UserDetail userDetail = null;
    /**
     * Format attribute captured by readFileFormat while a font is open, and applied to that font
     * when its path text arrives in applyTextValue.
     */
    private String fontFormat = null;

    /**
     * Text entry that the next text event fills in; set by app-name and translation start elements
     * and cleared after the translation text is stored.
     */
    protected LocalizedText currentTranslation = null;
    /**
     * Bundle that translation elements add language entries to when no translation mapping is
     * open; points into a menu entry, user detail or list item depending on the element that set
     * it.
     */
    protected TextBundle currentText = null;
    private KeyboardSettings keyboard = null;
    private KeyboardSettingsItem lexicalModel = null;
    protected WritingSystem currentWritingSystem = null;
    protected AnalyticsProvider analyticsProvider = null;

    private MenuEntry menuItem = null;

    private StringEntry translationMapping = null;

    /**
     * Language of the most recent form element, used as the key when form text is added to a
     * writing system's display names or abbreviations.
     */
    protected String formLang = "";
    /**
     * Type attribute of the open features element; addFeature uses it to pick the property store,
     * and it is reset to empty rather than null so equals calls stay valid.
     */
    private String featureType = "";

    /**
     * True between the security start element and the text event that clears it; while set,
     * styles, translation mappings and otherwise unrouted features go to the security section
     * instead of the project.
     */
    private boolean inSecurity = false;
    /**
     * True while inside interface-languages; getWritingSystem only creates or reorders writing
     * systems when this is set.
     */
    protected boolean interfaceLanguages = false;
    /**
     * Next position in the project's writing system list for an interface language; reset to 0 at
     * each interface-languages element so those languages are placed at the front in document
     * order.
     */
    private int insertIndex;

    /**
     * Names of every feature passed to addFeature with text, including those not stored in any
     * property store; recreated empty by startDocument.
     */
    private List<String> featureNames;

    /**
     * Captures up to three groups of digits separated by optional dots, so "2.10.1" yields 2, 10
     * and 1 for compareVersions.
     */
    private final Pattern VERSION_PATTERN = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

    /**
     * Rewrites color names after parsing: ActionBarTopColor is copied into PrimaryColor, variants
     * and style declarations that used it are pointed at PrimaryColor, and it is removed. The same
     * folding is done for StatusBarColor into PrimaryDarkColor and AudioBarTopColor into
     * AudioBarColor. Bottom colors are dropped without being copied. It runs from endDocument so
     * that the old and new colors are all present whatever order they appeared in.
     */
    private void cleanupColors() {
        ColorSet colors = config.getProject().getColorSet();
        // This local shadows the styles field and always reads the project's own style map, not a
        // map chosen by getStyles.
        StyleMap styles = config.getProject().getStyleMap();
        Color top = colors.getColor("ActionBarTopColor");
        if (top != null) {
            Color primary = colors.getColor("PrimaryColor");
            if (primary != null)
                primary.setFrom(top);

            Color color = colors.getColor("ActionBarColor");
            if (color != null) {
                // Variants of ActionBarColor are renamed to reference PrimaryColor, since the
                // color they pointed at is about to be removed.
                for (ColorVariant v : color.getVariants()) {
                    v.setColorName("PrimaryColor");
                }
            }

            // Style declarations keyed by the old color name are re-keyed so they do not refer to
            // a color that no longer exists.
            for (TextStyle style : styles) {
                for (StyleDeclaration d : style.getDeclarations()) {
                    if (d.getKey().equals("ActionBarTopColor")) {
                        d.setKey("PrimaryColor");
                    }
                }
            }

            // Removal comes last because the loops above still need the color object's name to
            // exist in the set while they rewrite references.
            colors.remove(top);
        }

        Color bottom = colors.getColor("ActionBarBottomColor");
        if (bottom != null) {
            colors.remove(bottom);
        }

        Color status = colors.getColor("StatusBarColor");
        if (status != null) {
            Color primaryDark = colors.getColor("PrimaryDarkColor");
            if (primaryDark != null) {
                // The status color is copied only when its Web value is a literal starting with
                // "#", for example "#1E88E5"; any other Web value leaves PrimaryDarkColor as
                // parsed.
                String webValue = status.getValue(LanguageOption.Web);
                if (webValue.startsWith("#")) {
                    primaryDark.setFrom(status);
                }
            }

            // Variants are renamed whether or not the copy happened, and StatusBarColor itself
            // stays in the set.
            for (ColorVariant c : status.getVariants()) {
                c.setColorName("PrimaryDarkColor");
            }
        }

        Color ctop = colors.getColor("AudioBarTopColor");
        if (ctop != null) {
            Color cmain = colors.getColor("AudioBarColor");
            if (cmain != null) {
                cmain.setFrom(ctop);
            }

            colors.remove(ctop);
        }

        Color cbottom = colors.getColor("AudioBarBottomColor");
        if (cbottom != null) {
            colors.remove(cbottom);
        }
    }

    /**
     * Renames two keys in the security string table so entries parsed under the generate keys are
     * found under the add-user keys; a missing entry is skipped.
     */
    private void applyAccessStrings() {
        StringTable table = getApp().getSecurity().getLocalization();
        StringEntry access = table.getEntry("Access_Generate_Title");
        if (access != null)
            access.renameKey("Access_Add_User_Title");

        access = table.getEntry("Access_Generate_Info");
        if (access != null)
            access.renameKey("Access_Add_User_Message_Top");

    }

    @Override
    protected void handleElementText(String path, String text) {
        // The path is resolved to a ConfigElement, and its ordinal selects the branch; paths
        // without a listed ordinal fall through to the string comparisons in the default branch.
        ConfigElement e = ConfigElement.fromName(path);
        // Cases are the ordinals of the config elements
        switch (e.ordinal()) {
            // Several branches below only null out a context field that handleStartElement set,
            // such as analyticsProvider, currentChange or currentColor; after that, later elements
            // no longer attach to that object.
            case 4:
                analyticsProvider = null;
                break;
            case 14:
                currentChange = null;
                break;
            case 16:
                currentColor = null;
                break;
            case 17:
                colorSet = null;
                break;
            case 24:
                // Text goes into the open style only when a style start element created one; a
                // style element without a name leaves currentStyle null.
                if (currentStyle != null)
                    currentStyle.setValue(text);
                break;
            case 25:
                device = null;
                break;
            case 31:
                featureType = "";
                break;
            case 32:
                // Text whose meaning depends on getName() is routed by applyTextValue.
                applyTextValue(text);
                break;
            case 33:
                currentFont = null;
                break;
            case 55:
                this.menuItem = null;
                break;
            case 60:
                inSecurity = false;
                break;
            case 63:
                currentStyle = null;
                break;
            case 70:
                // The text is stored in the entry opened by app-name or translation, and the field
                // is cleared so the next text event cannot overwrite it.
                if (currentTranslation != null) {
                    currentTranslation.setText(text);
                    currentTranslation = null;
                }
                break;
            case 71:
                this.translationMapping = null;
                break;
            case 10:
                audioSource = null;
                break;
            case 9:
                config.setAppFolder(text);
                break;
            case 45:
                config.setTextSetting(text);
                break;
            case 39:
                // The file name is set only when the image is not empty and the text is not blank,
                // and it is trimmed first; the image context is closed in every case once an image
                // was open.
                if (currentImage != null) {
                    if (!currentImage.isEmpty()) {
                        if (hasText(text)) {
                            text = trimmed(text);
                            currentImage.setFileName(text);
                        }
                    }
                    currentImage = null;
                }
                break;
            case 40:
                // Closing an image set also closes any image still open inside it, so later image
                // elements start a fresh lookup.
                currentSet = null;
                currentImage = null;
                break;
            case 48:
                interfaceLanguages = false;
                break;
            case 50:
                keyboard = null;
                break;
            case 51:
                lexicalModel = null;
                break;
            case 52:
            case 53:
                this.currentText = null;
                break;
            case 68:
                // The title is stored on the open video, and currentText is cleared as well so a
                // following translation does not land in a stale bundle.
                if (video != null)
                    video.setTitle(text);
                this.currentText = null;
                break;
            case 74:
                this.userDetail = null;
                break;
            case 76:
                video = null;
                break;
            case 67:
                if (video != null)
                    video.setThumbnail(text);
                break;
            case 77:
                this.currentWritingSystem = null;
                break;
            case 43:
                // Boolean.parseBoolean yields true only for "true" ignoring case; any other text,
                // including blank, yields false.
                config.setEnabled(Boolean.parseBoolean(text));
                break;
            case 41:
                config.setAudioSource(AudioSourceType.fromName(text));
                break;
            case 44:
                config.setAudioLanguage(text);
                break;
            case 42:
                config.setVideoSource(text);
                break;
            case 26:
                // The same text element fills either the open font or the open user detail; the
                // font wins when both are open.
                if (currentFont != null) {
                    currentFont.setValue(text);
                } else if (userDetail != null) {
                    userDetail.setText(text);
                }
                break;
            case 49:
                // A key goes to the open audio source first, then to the security section when
                // getName() is "security", and otherwise is appended to the required features
                // list.
                if (audioSource != null) {
                    audioSource.setKey(text);
                } else if (getName().equals("security")) {
                    getApp().getSecurity().setKey(text);
                } else {
                    config.getRequiredFeatures().add(text);
                }
                break;
            default:
                // Remaining paths are matched by name; many branches also check getName() so the
                // same element name can mean different things in different sections.
                if (path.equals("app-name")) {
                    if (currentTranslation != null)
                        currentTranslation.setText(text);
                } else if (path.equals("api-key")) {
                    this.config.getProject().getFirebase().setApiKey(text);
                } else if (path.equals("database-filename")) {
                    this.config.setDatabaseFilename(text);
                } else if (path.equals("pin") && this.getName().equals("security")) {
                    getApp().getSecurity().setPin(text);
                } else if (path.equals("find")) {
                    // Change find and replace strings are stored with the two angle-bracket
                    // entities turned back into characters, for example "&lt;b&gt;" becomes "<b>";
                    // only the change under a change element is affected.
                    if (getName().equals("change") && currentChange != null) {
                        text = text.replaceAll("&lt;", "<");
                        text = text.replaceAll("&gt;", ">");
                        currentChange.setFind(text);
                    }
                } else if (path.equals("font-name")) {
                    if (currentFont != null)
                        currentFont.setName(text);
                } else if (path.equals("font-family")) {
                    if (currentWritingSystem != null)
                        currentWritingSystem.setFontFamily(text);
                } else if (path.equals("form")) {
                    if (currentWritingSystem != null) {
                        // Form text is routed by getName() into display names or abbreviations,
                        // keyed by the lang attribute saved in formLang.
                        if (getName().equalsIgnoreCase("display-names")) {
                            currentWritingSystem.getDisplayNames().addText(formLang, text);
                        } else if (getName().equalsIgnoreCase("abbrev")) {
                            currentWritingSystem.getAbbrevs().addText(formLang, text);
                        }
                    }
                } else if (path.equals("replace")) {
                    if (getName().equals("change") && currentChange != null) {
                        text = text.replaceAll("&lt;", "<");
                        text = text.replaceAll("&gt;", ">");
                        currentChange.setReplace(text);
                    }
                } else if (path.equals("online-url") && video != null) {
                    video.setOnlineUrl(text);
                } else if (path.equals("package")) {
                    config.setPackageName(text);
                } else if (path.equals("project-name")) {
                    config.setProjectName(text);
                } else if (path.equals("project-description")) {
                    config.setProjectDescription(text);
                } else if (path.equals("project-group")) {
                    config.setProjectGroup(text);
                } else if (getName().equals("publishing")) {
                    PublishingSettings ps = config.getPublishing();
                    if (path.equals("project-url"))
                        ps.setProjectUrl(text);
                    else if (path.equals("url"))
                        ps.setUrl(text);
                } else if (getName().equals("signing")) {
                    SigningSettings ss = config.getSigning();
                    if (path.equals("keystore")) {
                        ss.setKeystore(text);
                    } else if (path.equals("keystore-password")) {
                        ss.setKeystorePassword(text);
                    } else if (path.equals("alias")) {
                        ss.setAlias(text);
                    } else if (path.equals("alias-password")) {
                        ss.setAliasPassword(text);
                    }
                } else if (getName().equals("resigning")) {
                    ResigningSettings rs = config.getResigning();
                    if (path.equals("signing-identity")) {
                        rs.setSigningIdentity(text);
                    } else if (path.equals("provisioning-profile")) {
                        rs.setProvisioningProfile(text);
                    }
                } else if (getName().equals("device") && device != null) {
                    if (path.equals("device-name")) {
                        device.setDeviceName(text);
                    } else if (path.equals("device-id")) {
                        device.setDeviceId(text);
                    } else if (path.equals("imei")) {
                        device.setImei(text);
                    } else if (path.equals("serial")) {
                        device.setSerial(text);
                    } else if (path.equals("android-id")) {
                        device.setAndroidId(text);
                    }
                } else if (getName() != null && getName().equals("audio-source") && audioSource != null) {
                    if (path.equals("name")) {
                        audioSource.setName(text);
                    } else if (path.equals("folder")) {
                        audioSource.setFolder(text);
                    } else if (path.equals("address")) {
                        audioSource.setAddress(text);
                    } else if (path.equals("dam-id")) {
                        audioSource.setDamId(text);
                    }
                }
                break;
        }
    }

    @Override
    protected void handleStartElement(String path, Attributes attributes) {
        String att, value;
        // Unlike handleElementText, this switch uses the enum constants directly.
        ConfigElement e = ConfigElement.fromName(path);
        switch (e) {
            case MENU_ITEM:
                att = attributes.getValue("type");
                // A new menu entry is created and appended to the project before its children are
                // read, so the icons, links and titles below fill an object already in the list.
                menuItem = new MenuEntry();
                menuItem.setType(MenuItemType.fromName(att));
                getApp().getMenuEntries().add(menuItem);
                break;
            case STYLES:
                att = attributes.getValue("type");
                styles = getStyles(att);
                break;
            case IMAGES:
                {
                    // Images inside a menu item go to that item's icon set; otherwise the type
                    // attribute selects a set, and a missing type leaves currentSet as it was
                    // because this break leaves the switch.
                    if (menuItem != null) {
                        currentSet = menuItem.getIcons();
                    } else {
                        att = attributes.getValue("type");
                        if (att == null)
                            break;

                        currentSet = this.getImageSet(att);
                    }
                }
                    break;
            case STYLE:
                String cat = attributes.getValue("category");
                att = attributes.getValue("name");
                String type = attributes.getValue("type");

                // Inside the security section styles are created in the security style map;
                // elsewhere they go into the map chosen by the last styles element.
                currentStyle = createStyle(att, (inSecurity) ? getApp().getSecurity().getStyleMap() : styles);
                if (hasText(cat))
                    currentStyle.setCategory(cat);

                if (hasText(type)) {
                    currentStyle.setType(StyleType.fromName(type));
                }

                break;
            case STYLE_DECL:
                att = attributes.getValue("property");
                value = attributes.getValue("value");
                // A declaration needs both property and value; it goes to the open style, or to
                // the open font when no style is open.
                if (att != null && value != null) {
                    if (currentStyle != null) {
                        boolean afterFromVersion;

                        String toVersion = attributes.getValue("toVersion");
                        String fromVersion = attributes.getValue("fromVersion");

                        // With no fromVersion the declaration counts as already in range, and with
                        // no toVersion there is no upper bound, so a declaration with neither
                        // attribute is always stored. A declaration is otherwise kept only when
                        // compareVersions of appVersion against fromVersion is not negative and
                        // against toVersion is not positive.
                        String base = appVersion;
                        if (fromVersion != null && compareVersions(base, fromVersion, VERSION_PATTERN) < 0)
                            afterFromVersion = false;
                        else
                            afterFromVersion = true;

                        if (afterFromVersion && (toVersion == null || compareVersions(base, toVersion, VERSION_PATTERN) <= 0))
                            currentStyle.putProperty(att, value);

                        // The style is marked invisible for every declaration that reaches this
                        // point, including ones skipped by the version check.
                        currentStyle.setVisible(false);
                    } else if (currentFont != null) {
                        currentFont.putProperty(att, value);
                    }
                }
                break;
            case BRANCH:
                att = attributes.getValue("enabled");
                String key = attributes.getValue("key");
                BranchSettings branch = getApp().getBranch();
                branch.setEnabled(parseBoolean(att, false));
                branch.setKey(key);
                break;
            case APP_NAME:
                String lang = attributes.getValue("lang");
                LocalizedText entry;
                // Without a lang attribute the name is stored under the "default" key; in both
                // cases an empty entry is added now and filled by the app-name text event.
                if (hasText(lang)) {
                    TextBundle bundle = config.getAppNames();
                    entry = bundle.addText(lang, "");
                } else {
                    entry = config.getAppNames().addText("default", "");
                }
                this.currentTranslation = entry;
                break;
            case APP_DEFINITION:
                att = attributes.getValue("type");
                // An absent or blank type sets the project type to "SAB".
                if (hasText(att))
                    config.getProject().setType(att);
                else
                    config.getProject().setType("SAB");

                att = attributes.getValue("program-version");
                if (hasText(att)) {
                    config.setProgramVersion(att);
                }
                break;
            case COMPRESSION:
                att = attributes.getValue("enabled");
                if (att != null)
                    config.setCompression(Boolean.parseBoolean(att));
                break;
            case INSTALL_LOCATION:
                att = attributes.getValue("value");
                if (att != null)
                    config.setInstallLocation(InstallLocation.fromName(att));
                break;
            case PUBLISHING:
                att = attributes.getValue("mode");
                if (att != null) {
                    config.getPublishing().setPublishingMode(PublishingMode.fromName(att));
                }
                break;
            case MULTIPLE_APKS:
                att = attributes.getValue("value");
                if (att != null)
                    config.setMultipleApks(parseBoolean(att, false));
                break;
            case URI:
                att = attributes.getValue("type");
                // A link element without a type attribute is added with LinkType.NONE; the value
                // attribute is passed even when absent.
                LinkType linkType = (att != null) ? LinkType.fromName(att) : LinkType.NONE;

                value = attributes.getValue("value");
                getApp().getBranch().getLinks().addLink(value, linkType);
                break;
            case LINK:
                // Link, link-id, description, title and list-item elements only retarget
                // currentText so that following translation elements fill the matching bundle of
                // the open menu entry or user detail.
                if (menuItem != null)
                    currentText = menuItem.getLinks();
                break;
            case LINK_ID:
                if (menuItem != null)
                    currentText = menuItem.getLinkIds();
                break;
            case DESCRIPTION:
                if (userDetail != null)
                    currentText = userDetail.getDescriptions();
                break;
            case TITLE:
                // Title prefers the open user detail over the open menu entry when both are set.
                if (userDetail != null)
                    currentText = userDetail.getTitles();
                else if (menuItem != null)
                    currentText = menuItem.getTitles();
                break;
            case LIST_ITEM:
                if (userDetail != null) {
                    att = attributes.getValue("value");
                    if (att != null) {
                        currentText = userDetail.getListItem(att).getTexts();
                    }
                }
                break;
            case DEEP_LINKING:
                att = attributes.getValue("enabled");
                getApp().getBranch().setDeepLinking(parseBoolean(att, false));
                break;
            case TRANSLATION_MAPPINGS:
                att = attributes.getValue("default-lang");
                // The default language is applied only outside the security section; inside
                // security the attribute is read and ignored.
                if (att != null && !inSecurity)
                    getApp().getTranslations().setDefaultLanguage(att);
                break;
            case TRANSLATION_MAPPING:
                att = attributes.getValue("id");
                if (att != null) {
                    // The id picks or creates an entry in the security localization table when
                    // inside security, and in the project translations otherwise.
                    StringTable table = (inSecurity) ? getApp().getSecurity().getLocalization() : getApp().getTranslations();
                    this.translationMapping = table.getOrCreate(att);
                }
                break;
            case TRANSLATION:
                lang = attributes.getValue("lang");
                if (lang != null) {
                    // A translation element fills the open mapping first; only when none is open
                    // does it add to currentText, and with neither open it is ignored.
                    if (translationMapping != null) {
                        this.currentTranslation = translationMapping.getText(lang, "");
                    } else if (currentText != null) {
                        this.currentTranslation = currentText.addText(lang, "");
                    }
                }
                break;
            case META:
                String metaName = attributes.getValue("name");
                lang = attributes.getValue("lang");
                String content = attributes.getValue("content");

                // The literal two-character sequence backslash-n in content is turned into a
                // newline before storing; entries without a name or content, or with no meta
                // store, are skipped.
                if (hasText(metaName) && content != null && getMetaStore() != null) {
                    content = content.replace("\\n", "\n");
                    getMetaStore().add(metaName, lang, content);
                }
                break;
            case BORDER_IMAGES:
                att = attributes.getValue("width");
                value = attributes.getValue("height");

                if (hasText(att)) {
                    // Width and height are parsed independently, so either can be set without the
                    // other.
                    getApp().getBorderImages().setWidth(parseInt(att));
                }

                if (hasText(value)) {
                    getApp().getBorderImages().setHeight(parseInt(value));
                }
                break;
            case BORDER_IMAGE:
                att = attributes.getValue("pos");
                value = attributes.getValue("orient");
                // A border image is created only when both position and orientation are present,
                // and is kept so its file name text can be set later.
                if (att != null && value != null) {
                    borderImage = getApp().getBorderImages().addBorderImage(BorderPosition.fromName(att), BorderOrientation.fromName(value));
                }
                break;
            case COLORS:
                att = attributes.getValue("type");
                if (att != null) {
                    // createColorSet is supplied by the subclass; for the "main" type the
                    // project's color set also becomes the active one.
                    this.colorSet = createColorSet(att);
                    if (att.equals("main")) {
                        getApp().setActiveColorSet(getApp().getColorSet());
                    }
                }
                break;
            case COLOR:
                if (colorSet != null) {
                    att = attributes.getValue("name");
                    if (att != null) {
                        // An existing color of that name is reused so mappings merge into it; an
                        // unknown name adds a new color.
                        currentColor = colorSet.getColor(att);
                        if (currentColor == null)
                            currentColor = colorSet.addColor(att);
                    }
                } else if (this.getName().equals("background")) {
                    att = attributes.getValue("value");
                    if (att != null) {
                        getApp().getImageLayers().setBackgroundColor(att);
                    }
                }
                break;
            case COLOR_MAPPING:
                // A mapping needs an open color and both theme and value; for example theme "Dark"
                // and value "#000000" adds one mapping to currentColor.
                if (currentColor != null) {
                    att = attributes.getValue("theme");
                    value = attributes.getValue("value");
                    if (att != null && value != null) {
                        currentColor.putMapping(att, value);
                    }
                }
                break;
            case COLOR_SCHEME:
                att = attributes.getValue("name");
                if (att != null)
                    getApp().setColorScheme(att);
                break;
            case COLOR_THEME:
                att = attributes.getValue("name");
                if (att != null) {
                    // Themes not already known to the project are ignored, and each of enabled and
                    // default is changed only when present.
                    LanguageOption option = getApp().getColorThemes().getColorTheme(att);
                    if (option != null) {
                        att = attributes.getValue("enabled");
                        if (att != null)
                            option.setEnabled(Boolean.parseBoolean(att));

                        att = attributes.getValue("default");
                        if (att != null)
                            option.setDefault(Boolean.parseBoolean(att));
                    }
                }
                break;
            case CHANGES:
                att = attributes.getValue("type");
                // Changes parsed from the document start disabled by default; each change below
                // carries its own enabled flag.
                changeSet = createChanges(att);
                changeSet.setDefaultEnabled(false);
                break;
            case CHANGE:
                if (changeSet != null) {
                    String version = "";
                    // A change with no name is added under an empty version, and a missing or
                    // blank enabled attribute leaves it enabled.
                    boolean enabled = true;

                    att = attributes.getValue("name");
                    if (att != null)
                        version = att;

                    att = attributes.getValue("enabled");
                    if (hasText(att))
                        enabled = Boolean.parseBoolean(att);

                    currentChange = changeSet.addChange(version);
                    currentChange.setEnabled(enabled);
                }

                break;
            case EXPIRY:
                att = attributes.getValue("type");
                String stopOnExpiry = attributes.getValue("stop-on-expiry");
                // A missing stop-on-expiry attribute yields false through Boolean.parseBoolean.
                getApp().getExpiry().setType(ExpiryType.fromName(att));
                getApp().getExpiry().setStopOnExpiry(Boolean.parseBoolean(stopOnExpiry));
                break;
            case EXPIRY_DATE:
                String dateString = attributes.getValue("value");
                // The date must match yyyy-MM-dd, such as 2030-01-31; a ParseException leaves the
                // stored expiry date unchanged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Calendar calendar = CalendarUtils.toCalendar(format.parse(dateString));
                    getApp().getExpiry().setDate(calendar);
                } catch (ParseException ignore) {
                }
                break;
            case EXPIRY_DAYS:
                int days;
                att = attributes.getValue("value");
                if (hasText(att)) {
                    days = Integer.parseInt(att);
                    getApp().getExpiry().setDays(days);
                }
                break;
            case FEATURES:
                // A missing type is stored as an empty string so addFeature's equals checks work.
                featureType = attributes.getValue("type");
                if (featureType == null)
                    featureType = "";
                break;
            case FEATURE:
                String name, enabled;
                if ((name = attributes.getValue("name")) != null
                        && (enabled = attributes.getValue("value")) != null) {
                    // A feature is passed on only when both name and value attributes exist.
                    addFeature(name, enabled);
                }

                break;
            case FILENAME:
                readFileFormat(attributes);
                break;
            case TRAIT:
                String traitName = attributes.getValue("name");
                String traitValue = attributes.getValue("value");

                if (traitName != null && traitValue != null) {
                    // A trait goes to the first open target in this order: keyboard, lexical
                    // model, writing system, then the global use-system-language switch, and
                    // finally the project trait store.
                    if ((keyboard != null)) {
                        keyboard.put(traitName, traitValue);
                    } else if (lexicalModel != null) {
                        lexicalModel.put(traitName, traitValue);
                    } else if (currentWritingSystem != null) {
                        applyTrait(traitName, traitValue);
                    } else if (traitName.equalsIgnoreCase("use-system-language")) {
                        boolean truthValue = Boolean.parseBoolean(traitValue);
                        getApp().getWritingSystems().setUseSystemLanguage(truthValue);
                    } else {
                        config.getProject().getTraits().putTrait(traitName, traitValue);
                    }
                }
                break;
            case ANALYTICS:
                att = attributes.getValue("enabled");
                if (att != null)
                    getApp().getAnalytics().setEnabled(parseBoolean(att, false));
                break;
            case ANALYTICS_PROVIDER:
                String id = attributes.getValue("id");
                type = attributes.getValue("type");
                name = attributes.getValue("name");

                // A provider is added only when its type resolves; it stays open in
                // analyticsProvider so parameter elements can attach to it.
                if (hasText(type)) {
                    AnalyticsProviderType providerType = AnalyticsProviderType.fromName(type);
                    if (providerType != null) {
                        analyticsProvider = config.getProject().getAnalytics().getProviders().addProvider(providerType);
                        analyticsProvider.setName(name);
                        analyticsProvider.setId(id);
                    }
                }
                break;
            case ANALYTICS_PARAMETER:
                name = attributes.getValue("name");
                String parmValue = attributes.getValue("value");
                // Parameters need a non-blank name and value and an open provider.
                if (hasText(name) && hasText(parmValue) && (analyticsProvider != null)) {
                    analyticsProvider.getParameters().put(name, parmValue);
                }
                break;
            case SYNC_OPTIONS:
                att = attributes.getValue("audio");
                SyncOption syncOption = SyncOption.fromName(att);
                config.getPublishing().setSyncOption(syncOption);
                break;
            case GOOGLE_PLAY:
                boolean verify = Boolean.parseBoolean(attributes.getValue("verify"));
                config.getPublishing().setVerifyGooglePlay(verify);
                break;
            case ACCESS_METHODS:
                String methods = attributes.getValue("value");
                audioSource.getAccessMethods().clear();
                if (methods != null) {
                    // The value is tested for each method key as a substring, so one value can
                    // enable both download and stream; the list is cleared first so only methods
                    // named here remain.
                    if (methods.contains(AccessMethod.DOWNLOAD.getKey()))
                        audioSource.getAccessMethods().add(AccessMethod.DOWNLOAD);

                    if (methods.contains(AccessMethod.STREAM.getKey()))
                        audioSource.getAccessMethods().add(AccessMethod.STREAM);
                }
                break;
            case AUDIO_SOURCE:
                att = attributes.getValue("type");
                String sourceId = attributes.getValue("id");
                String isDefault = attributes.getValue("default");

                // A blank id adds a new source and marks it default; a given id looks up an
                // existing source and changes default only when the attribute has text.
                if (hasText(att)) {
                    AudioSourceType sourceType = AudioSourceType.fromName(att);
                    if (isBlank(sourceId)) {
                        audioSource = config.getProject().getAudioSources().addSource(sourceType);
                        audioSource.setDefault(true);
                    } else {
                        audioSource = config.getProject().getAudioSources().getSource(sourceId);
                        audioSource.setType(sourceType);
                        if (hasText(isDefault)) {
                            audioSource.setDefault(Boolean.parseBoolean(isDefault));
                        }
                    }

                    if (audioSource != null) {
                        // The name is built from the current number of sources, for example
                        // "Source 3" when the collection holds three; a name element inside the
                        // source can replace it later.
                        audioSource.setName("Source " + config.getProject().getAudioSources().size());
                        // For these two types the access methods are reset to download only; a
                        // later access-methods element can change them.
                        if (sourceType == AudioSourceType.DOWNLOAD || sourceType == AudioSourceType.FCBH) {
                            audioSource.getAccessMethods().clear();
                            audioSource.getAccessMethods().add(AccessMethod.DOWNLOAD);
                        }
                    }
                }

                break;
            case APK_FILENAME:
                att = attributes.getValue("append-version");
                if (att != null)
                    config.setAppendVersionApk(Boolean.parseBoolean(att));
                break;
            case IPA_FILENAME:
                att = attributes.getValue("append-version");
                if (att != null)
                    config.setAppendVersionIpa(Boolean.parseBoolean(att));
                break;
            case CROSSWALK:
                String mode = attributes.getValue("mode");
                if (hasText(mode)) {
                    // Any mode other than "embedded", ignoring case, turns embedding off; a blank
                    // mode leaves the setting unchanged.
                    boolean embeddedCrosswalk = mode.equalsIgnoreCase("embedded");
                    DeviceFeatures grandroid = getApp().getExtensions().getGrandroid();
                    grandroid.setEmbedded(embeddedCrosswalk);
                }
                break;
            case GRANDROID:
                DeviceFeatures grandroid = getApp().getExtensions().getGrandroid();

                att = attributes.getValue("enabled");
                if (att != null)
                    grandroid.setEnabled(Boolean.parseBoolean(att));


                // "all" or a missing attribute selects every version; otherwise each non-blank
                // comma-separated number is appended to the existing list, so "21,,23" adds 21 and
                // 23.
                att = attributes.getValue("versions");
                if (att != null) {
                    if (att.equals("all"))
                        grandroid.setAllVersions(true);
                    else {
                        grandroid.setAllVersions(false);
                        String[] values = att.split(",");
                        List<Integer> versions = grandroid.getVersions();
                        for (String versionText : values) {
                            if (hasText(versionText)) {
                                versions.add(Integer.parseInt(versionText));
                            }
                        }
                    }
                } else {
                    grandroid.setAllVersions(true);
                }

                break;
            case ANDROID_SDK:
                att = attributes.getValue("min");
                if (att != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, which
                    // this handler does not catch.
                    int version = Integer.parseInt(att);
                    config.setMinSdk(version);
                }
                break;
            case VERSION:
                att = attributes.getValue("code");
                if (att != null) {
                    int version = Integer.parseInt(att);
                    config.setVersionCode(version);
                }
                att = attributes.getValue("name");
                if (att != null)
                    config.setVersionName(att);

                break;
            case IPA_VERSION:
                att = attributes.getValue("build");
                if (att != null) {
                    int version = Integer.parseInt(att);
                    config.setIpaBuild(version);
                }
                att = attributes.getValue("name");
                if (att != null)
                    config.setIpaVersionName(att);

                break;
            case ABOUT:
                att = attributes.getValue("enabled");
                if (att != null)
                    config.getAbout().setEnabled(Boolean.parseBoolean(att));

                break;
            case KEYBOARD:
                // Keyboards, lexical models and devices are added with an empty name and kept open
                // so later traits and text fill them in.
                keyboard = getApp().getKeyboards().addKeyboard("");
                break;
            case LEXICAL_MODEL:
                lexicalModel = getApp().getLexicalModels().addItem("");
                break;
            case SPACE_BAR:
                if (keyboard != null) {
                    att = attributes.getValue("type");
                    value = attributes.getValue("value");
                    keyboard.setSpaceBarType(SettingKey.fromKey(att));
                    keyboard.setSpaceBarValue(value);
                }
                break;
            case DEVICE:
                device = getApp().getSecurity().getDevices().addDevice("");
                break;
            case SECURITY:
                att = attributes.getValue("mode");
                if (hasText(att))
                    config.getProject().getSecurity().setMode(RestrictionType.fromName(att));
                // Security stays active until the matching text event clears inSecurity, affecting
                // styles, translation mappings and features in between.
                inSecurity = true;
                break;
            case INTERFACE_LANGUAGES:
                interfaceLanguages = true;
                // Restarting at index 0 puts the first interface language at the front of the
                // writing system list.
                insertIndex = 0;
                break;
            case WRITING_SYSTEM:
                att = attributes.getValue("code");
                if (att != null) {
                    // The type attribute may name several roles; each role is detected by whether
                    // its key occurs as a substring.
                    EnumSet<WritingSystemRole> roles = EnumSet.noneOf(WritingSystemRole.class);
                    String kinds = attributes.getValue("type");
                    if (kinds != null) {
                        if (kinds.contains(WritingSystemRole.VERNACULAR.getKey()))
                            roles.add(WritingSystemRole.VERNACULAR);

                        if (kinds.contains(WritingSystemRole.GLOSS.getKey()))
                            roles.add(WritingSystemRole.GLOSS);

                        if (kinds.contains(WritingSystemRole.INTERFACE.getKey()))
                            roles.add(WritingSystemRole.INTERFACE);
                    }

                    // getWritingSystem returns null outside interface-languages in this class;
                    // subclasses can override it to handle other writing systems.
                    currentWritingSystem = getWritingSystem(att, roles);
                    value = attributes.getValue("enabled");
                    if (value != null) {
                        currentWritingSystem.setEnabled(Boolean.parseBoolean(value.trim()));
                    }
                }
                break;
            case SIGNING_IDENTITY:
                att = attributes.getValue("hash");
                if (att != null)
                    config.getResigning().setHash(att);

                break;
            case FONT:
                att = attributes.getValue("family");
                if (att != null) {
                    currentFont = getApp().getExtensions().getFont(att);
                }
                break;
            case FOREGROUND:
                att = attributes.getValue("inset");
                if (hasText(att)) {
                    // A percent sign is stripped before parsing, so "12.5%" becomes 12.5.
                    double inset = Float.parseFloat(att.replace("%", ""));
                    getApp().getImageLayers().setForegroundInset(inset);
                }
                break;
            case USER_DETAIL:
                att = attributes.getValue("code");
                if (att != null) {
                    // The code is passed as both arguments to addUser, and the type attribute is
                    // stored even when absent.
                    userDetail = getApp().getSecurity().getUserDetails().addUser(att, att);

                    String userType = attributes.getValue("type");
                    userDetail.setType(userType);

                    att = attributes.getValue("required");
                    if (hasText(att))
                        userDetail.setRequired(parseBoolean(att, false));
                }
                break;
            case FORM:
                formLang = attributes.getValue("lang");
                break;
            case IMAGE:
                // Inside an image set a new image is appended; otherwise the foreground or
                // background layer image is reused according to getName(), and any other context
                // leaves currentImage null.
                if (currentSet != null) {
                    currentImage = currentSet.addImage();
                } else {
                    if (this.getName().equals("foreground"))
                        currentImage = getApp().getImageLayers().getForeground();
                    else if (this.getName().equals("background"))
                        currentImage = getApp().getImageLayers().getBackground();
                }
                if (currentImage != null) {
                    String width = attributes.getValue("width");
                    String height = attributes.getValue("height");
                    // Dimensions are set only when both width and height are present.
                    if (width != null && height != null) {
                        currentImage.setWidth(Integer.parseInt(width));
                        currentImage.setHeight(Integer.parseInt(height));
                    }
                }
                break;
            case VIDEO:
                // Each video element appends a new video to the config; id, src and the width and
                // height pair are each optional.
                video = getConfig().getVideos().addVideo();
                String videoId = attributes.getValue("id");
                if (videoId != null)
                    video.setId(videoId);

                videoId = attributes.getValue("src");
                if (videoId != null)
                    video.setSrc(videoId);

                String videoWidth = attributes.getValue("width");
                String videoHeight = attributes.getValue("height");
                if (videoWidth != null && videoHeight != null) {
                    video.setWidth(Integer.parseInt(videoWidth));
                    video.setHeight(Integer.parseInt(videoHeight));
                }
                break;
            case THUMBNAIL:
                if (this.video != null) {
                    att = attributes.getValue("frame");
                    if (att != null) {
                        int frame = parseInt(att);
                        video.setFrame(frame);
                    }
                }
                break;
            case PLACEMENT:
                String position = attributes.getValue("pos");
                String reference = attributes.getValue("ref");
                String caption = attributes.getValue("caption");
                CaptionItem item = null;

                // A placement needs pos and ref; it attaches to the open video first, otherwise to
                // the open image, and the caption text may be null.
                if (position != null && reference != null) {

                    PlacementType placementType = PlacementType.fromName(position);
                    if (video != null) {
                        item = video.getCaptions().addCaption(placementType, reference);
                    } else if (currentImage != null) {
                        item = currentImage.getCaptions().addCaption(placementType, reference);
                    }

                    if (item != null) {
                        item.setText(caption);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves an existing writing system, or a new one with the interface role, to insertIndex and
     * advances the index. For example, with list [A, B, C] and interface languages C then X, C
     * moves to give [C, A, B] and X is inserted at 1 to give [C, X, A, B].
     */
    protected WritingSystem createWritingSystem(String code) {
        WritingSystemList wsl = config.getProject().getWritingSystems();
        WritingSystem ws = wsl.getWritingSystem(code);
        if (ws == null) {
            ws = new WritingSystem(code);
            ws.addRole(WritingSystemRole.INTERFACE);
        } else
            wsl.remove(ws);

        wsl.add(insertIndex, ws);
        insertIndex++;
        return ws;
    }

    /**
     * Only inside interface-languages does this create or reorder a writing system; the roles
     * parsed by the caller are not used here.
     */
    protected WritingSystem getWritingSystem(String code, EnumSet<WritingSystemRole> roles) {
        WritingSystem result = null;
        if (interfaceLanguages) {
            result = createWritingSystem(code);
        }
        return result;
    }

    @Override
    public void endDocument() {
        // Post-parse fixes run after the base class has finished the document: digest providers
        // are refreshed unless the config is standalone, then defaults, access string renames and
        // color cleanup are applied in that order.
        super.endDocument();

        if (!config.isStandalone()) {
            for (AnalyticsProvider p : getApp().getAnalytics().getProviders()) {
                AnalyticsProviderType type = p.getType();
                if (type == AnalyticsProviderType.FCBH_DIGEST) {
                    p.refreshDigest();
                }
            }
        }

        applyDefaults();
        applyAccessStrings();
        cleanupColors();
    }

    /**
     * Routes element text by getName(): font, about, border-image, expiry and keyboard are checked
     * first, then any open image takes the text before lexical-model, message and video are
     * considered, so those three are skipped while an image is open.
     */
    protected void applyTextValue(String value) {
        String name = getName();
        if (name.equals("font")) {
            if (currentFont != null) {
                currentFont.setPath(value);
                currentFont.setFormat(fontFormat);
            }
        } else if (name.equals("about")) {
            config.getAbout().setText(value);
        } else if (name.equals("border-image") && borderImage != null) {
            borderImage.setFileName(value);
        } else if (name.equals("expiry")) {
            getApp().getExpiry().setMessage(value);
        } else if (name.equals("keyboard") && keyboard != null) {
            keyboard.setCustomText(value);
            // Keyboard text ending in "js" is also recorded as the script file name, in addition
            // to the custom text.
            if (CommonUtils.endsWith(value, "js")) {
                keyboard.setJsFileName(value);
            }
        } else if (currentImage != null) {
            value = trimmed(value);
            currentImage.setFileName(value);
        } else if (name.equals("lexical-model") && lexicalModel != null) {
            lexicalModel.setCustomText(value);
        } else if (name.equals("message")) {
            getApp().getMessages().addMessage(value);
        } else if (name.equals("video") && video != null) {
            video.setFileName(value);
        }
    }


    public AppHolder getConfig() {
        return config;
    }

    /**
     * The type argument is ignored here and the project's changes collection is returned;
     * subclasses may override to choose by type.
     */
    protected ChangeCollection createChanges(String type) {
        return getApp().getChanges();
    }

    protected ProjectSettings getApp() {
        return config.getProject();
    }

    protected abstract ColorSet createColorSet(String type);

    protected abstract MetaStore getMetaStore();

    /**
     * The type argument is ignored and the project's style map is returned; subclasses may
     * override to route by type.
     */
    protected StyleMap getStyles(String type) {
        return getApp().getStyleMap();
    }

    protected String getFeatureType() {
        return featureType;
    }

    protected ImageSet getImageSet(String att) {
        return getApp().getImageSets().getImageSet(att);
    }

    /**
     * A null name yields null and creates nothing; otherwise the style is fetched or created and
     * hidden until declarations arrive.
     */
    protected TextStyle createStyle(String name, StyleMap styles) {
        TextStyle style = null;
        if (name != null) {
            style = styles.getOrCreate(name);
            style.setVisible(false);
        }

        return style;
    }

    protected void applyDefaults() {
        ProjectSettings project = config.getProject();
        // When the translations contain a "custom" entry, the "custom" language is added to the
        // writing systems if it is not there yet.
        if (project.getTranslations().contains("custom")) {
            if (!getApp().getWritingSystems().hasLanguage("custom")) {
                getApp().addLanguage("custom");
            }
        }
        StringTable table = project.getTranslations();
        // These two translation keys are removed after every parse, whether or not they were
        // present.
        table.remove("Language_hin");
        table.remove("Looking_For_File_On_Device");
    }

    @Override
    public void startDocument() {
        super.startDocument();

        // A fresh list per document keeps feature names from one parse out of the next; addFeature
        // depends on it being non-null.
        featureNames = new ArrayList<>();
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setConfig(AppHolder config) {
        this.config = config;
    }

    /**
     * Applies writing system traits by name, ignoring case; unknown names are ignored, and the
     * caller guarantees currentWritingSystem is non-null.
     */
    protected void applyTrait(String name, String value) {
        if (name.equalsIgnoreCase("indexed")) {
            currentWritingSystem.setIndexed(Boolean.parseBoolean(value.trim()));
        } else if (name.equalsIgnoreCase("text-direction")) {
            TextDirection dir = TextDirection.fromName(value);
            currentWritingSystem.setTextDirection(dir);
        } else if (name.equalsIgnoreCase("font-relative-size")) {
            int size = parseInt(value);
            currentWritingSystem.setFontRelativeSize(size);
        } else if (name.equalsIgnoreCase("keyboard-id")) {
            currentWritingSystem.setKeyboardId(value);
        }
    }

    /**
     * Blank names are ignored; every other name is recorded, then stored by featureType into main
     * features, the open writing system, the Firebase properties or, inside security, the security
     * properties. A name with any other type outside security is only recorded in featureNames.
     */
    protected void addFeature(String name, String value) {
        PropertyStore properties;
        if (hasText(name)) {
            featureNames.add(name);
            if (featureType.equals("main")) {
                getApp().addMainFeature(name, value);
            } else if ((featureType.equals("writing-system")) && (currentWritingSystem != null)) {
                properties = currentWritingSystem.getProperties();
                properties.put(name, value);
            } else if (featureType.equals("firebase")) {
                properties = getApp().getFirebase().getProperties();
                properties.put(name, value);
            } else if (inSecurity) {
                properties = getApp().getSecurity().getProperties();
                properties.put(name, value);
            }
        }
    }

    /**
     * The format is captured only while a font is open, and stays set until the next filename
     * element inside a font.
     */
    protected void readFileFormat(Attributes attributes) {
        if (currentFont != null)
            fontFormat = attributes.getValue("format");
    }
}
