package d.a.a.a.a.popup;

public class OptionItem {
   private final int textId;
   private final int imageId;
   private final String tag;

   public OptionItem(int textId, int imageId, String tag) {
      this.textId = textId;
      this.imageId = imageId;
      this.tag = tag;
   }
}
