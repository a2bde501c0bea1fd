package app.model.config.menu;

import app.config.model.ImageSet;
import app.config.model.TextBundle;
import app.config.model.menu.MenuItemType;

/** A drawer menu entry of the definition: a link, a facebook page or the app rating. */
public class MenuEntry {
    private final ImageSet icons = new ImageSet();
    private final TextBundle titles = new TextBundle();
    private final TextBundle links = new TextBundle();
    private final TextBundle linkIds = new TextBundle();
    private MenuItemType type;

    public MenuItemType getType() {
        return type;
    }

    public void setType(MenuItemType type) {
        this.type = type;
    }

    public ImageSet getIcons() {
        return icons;
    }

    public boolean hasIcon() {
        return !icons.isEmpty();
    }

    public TextBundle getTitles() {
        return titles;
    }

    public TextBundle getLinks() {
        return links;
    }

    /** The facebook page names. */
    public TextBundle getLinkIds() {
        return linkIds;
    }

    public String getTitle(String lang) {
        return titles.getText(lang);
    }

    public String getUrl(String lang) {
        return links.getText(lang);
    }

    public String getFacebookPage(String lang) {
        return linkIds.getText(lang);
    }
}
