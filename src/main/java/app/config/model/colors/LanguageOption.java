package app.config.model.colors;

/** A colour theme. */
public class LanguageOption {
    /** Stands for the plain web value of a colour (its first mapping when it has no "Web" one). */
    public static final LanguageOption Web = new LanguageOption("Web");

    private final String name;
    private boolean enabled = true;
    private boolean isDefault;

    public LanguageOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
