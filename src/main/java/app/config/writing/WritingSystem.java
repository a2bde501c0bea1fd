package app.config.writing;

import app.config.model.PropertyStore;
import app.config.model.TextBundle;
import app.config.model.TextDirection;

import java.util.EnumSet;

/** A language of the app (here: an interface language). */
public class WritingSystem {
    private final String code;
    private final EnumSet<WritingSystemRole> roles = EnumSet.noneOf(WritingSystemRole.class);
    private final TextBundle displayNames = new TextBundle();
    private final TextBundle abbrevs = new TextBundle();
    private final PropertyStore properties = new PropertyStore();
    private TextDirection textDirection = TextDirection.LTR;
    private int fontRelativeSize = 100;
    private boolean enabled = true;
    private boolean indexed;
    private String fontFamily;
    private String keyboardId;

    public WritingSystem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void addRole(WritingSystemRole role) {
        roles.add(role);
    }

    public TextBundle getDisplayNames() {
        return displayNames;
    }

    public TextBundle getAbbrevs() {
        return abbrevs;
    }

    public PropertyStore getProperties() {
        return properties;
    }

    public boolean isRightToLeft() {
        return textDirection == TextDirection.RTL;
    }

    public void setTextDirection(TextDirection textDirection) {
        this.textDirection = textDirection;
    }

    /** The font size in percent of the normal size. */
    public int getFontRelativeSize() {
        return fontRelativeSize;
    }

    public void setFontRelativeSize(int fontRelativeSize) {
        this.fontRelativeSize = fontRelativeSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setKeyboardId(String keyboardId) {
        this.keyboardId = keyboardId;
    }
}
