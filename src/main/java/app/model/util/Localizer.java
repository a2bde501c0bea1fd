package app.model.util;

import app.config.model.StringEntry;
import app.model.ProjectSettings;

/** Gives the UI strings of the definition in the current interface language. */
public class Localizer {
    public static final Localizer INSTANCE = new Localizer();

    private ProjectSettings project;

    /** Set when the definition is read. */
    public void setProject(ProjectSettings project) {
        this.project = project;
    }

    /** The translation of the key, or the key itself if the definition has none. */
    public String localize(String key) {
        StringEntry entry = project == null ? null : project.getTranslations().getEntry(key);
        return entry == null ? key : entry.getText(project.getInterfaceLanguage().getCode());
    }
}
