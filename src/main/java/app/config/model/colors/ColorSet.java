package app.config.model.colors;

import java.util.ArrayList;

public class ColorSet extends ArrayList<Color> {
    public Color getColor(String name) {
        for (Color color : this) {
            if (color.getName().equals(name))
                return color;
        }
        return null;
    }

    public Color addColor(String name) {
        Color color = new Color(name);
        add(color);
        return color;
    }

    /** The value of the colour in the theme, or null if there is no such colour. */
    public String getColor(String name, String theme) {
        Color color = getColor(name);
        return color == null ? null : color.getValue(theme);
    }
}
