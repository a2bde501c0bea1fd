package app.config.users;

import app.config.model.TextBundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** A field of the user form. */
public class UserDetail {
    private final String code;
    private final String name;
    private final TextBundle descriptions = new TextBundle();
    private final TextBundle titles = new TextBundle();
    private final Map<String, TextBundle> listItems = new LinkedHashMap<>();
    private String text;
    private String type;
    private boolean required;

    public UserDetail(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public TextBundle getDescriptions() {
        return descriptions;
    }

    public TextBundle getTitles() {
        return titles;
    }

    /** The title in the first language. */
    public String getTitle() {
        return titles.getText("");
    }

    /** The choice of that value, added if it is new. */
    public ListItem getListItem(String value) {
        TextBundle texts = listItems.get(value);
        if (texts == null) {
            texts = new TextBundle();
            listItems.put(value, texts);
        }
        return new ListItem(texts);
    }

    public static class ListItem {
        private final TextBundle texts;

        ListItem(TextBundle texts) {
            this.texts = texts;
        }

        public TextBundle getTexts() {
            return texts;
        }
    }
}
