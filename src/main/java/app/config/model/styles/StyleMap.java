package app.config.model.styles;

import java.util.ArrayList;

public class StyleMap extends ArrayList<TextStyle> {
    public TextStyle get(String name) {
        for (TextStyle style : this) {
            if (style.getName().equals(name))
                return style;
        }
        return null;
    }

    public TextStyle getOrCreate(String name) {
        TextStyle style = get(name);
        if (style == null) {
            style = new TextStyle(name);
            add(style);
        }
        return style;
    }
}
