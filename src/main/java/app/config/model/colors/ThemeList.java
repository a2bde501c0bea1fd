package app.config.model.colors;

import java.util.ArrayList;

public class ThemeList extends ArrayList<LanguageOption> {
    /** The theme of that name, added if it is new. */
    public LanguageOption getColorTheme(String name) {
        for (LanguageOption theme : this) {
            if (theme.getName().equals(name))
                return theme;
        }
        LanguageOption theme = new LanguageOption(name);
        add(theme);
        return theme;
    }
}
