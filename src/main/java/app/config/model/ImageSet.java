package app.config.model;

import app.model.config.IconSource;

import java.util.ArrayList;

/** The sizes of one image (e.g. a menu icon). */
public class ImageSet extends ArrayList<IconSource> {
    public IconSource addImage() {
        IconSource image = new IconSource();
        add(image);
        return image;
    }

    /** The smallest image at least as big as asked, or null. */
    public IconSource findBestSize(int width, int height) {
        IconSource best = null;
        for (IconSource image : this) {
            if (image.getWidth() >= width && image.getHeight() >= height
                    && (best == null || image.getWidth() < best.getWidth()))
                best = image;
        }
        return best;
    }

    public IconSource getDefault() {
        return isEmpty() ? null : get(0);
    }
}
