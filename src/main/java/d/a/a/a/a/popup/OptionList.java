/*
 * A list of option items, with a helper that builds each from text, image and tag.
 */
package d.a.a.a.a.popup;

import java.util.ArrayList;

public class OptionList extends ArrayList<OptionItem> {

   public void addItem(int textId, int imageId, String tag) {
      add(new OptionItem(textId, imageId, tag));
   }

}
