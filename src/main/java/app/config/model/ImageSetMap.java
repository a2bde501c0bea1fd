package app.config.model;

import java.util.HashMap;

public class ImageSetMap extends HashMap<String, ImageSet> {
    public ImageSet getImageSet(String type) {
        ImageSet set = get(type);
        if (set == null) {
            set = new ImageSet();
            put(type, set);
        }
        return set;
    }
}
