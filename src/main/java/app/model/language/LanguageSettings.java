package app.model.language;

import app.config.writing.WritingSystem;

/** The current interface language. */
public class LanguageSettings {
    private final WritingSystem language;

    public LanguageSettings(WritingSystem language) {
        this.language = language;
    }

    public String getCode() {
        return language.getCode();
    }

    public WritingSystem getLanguage() {
        return language;
    }

    /** The font size in percent. */
    public int getFontScale() {
        return language.getFontRelativeSize();
    }
}
