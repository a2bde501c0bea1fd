package app.config.video;

public class CaptionItem {
    private final PlacementType placement;
    private final String reference;
    private String text;

    public CaptionItem(PlacementType placement, String reference) {
        this.placement = placement;
        this.reference = reference;
    }

    public void setText(String text) {
        this.text = text;
    }
}
