package app.config.video;

import java.util.ArrayList;

public class CaptionList extends ArrayList<CaptionItem> {
    public CaptionItem addCaption(PlacementType placement, String reference) {
        CaptionItem item = new CaptionItem(placement, reference);
        add(item);
        return item;
    }
}
