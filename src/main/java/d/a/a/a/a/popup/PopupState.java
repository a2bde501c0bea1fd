/*
 * Holds the choices show reads when building a settings popup: which slider rows to include and
 * the alignment. By default only the size slider is shown, and the alignment Gravity.NO_GRAVITY is
 * treated by show as right.
 */
package d.a.a.a.a.popup;

import android.view.Gravity;

public class PopupState {
   private int alignment = Gravity.NO_GRAVITY;
   private boolean showSizeSlider = true;
   private boolean showSpacingSlider = false;

   public int getAlignment() {
      return alignment;
   }

   public boolean isShowSizeSlider() {
      return showSizeSlider;
   }

   public boolean isShowSpacingSlider() {
      return showSpacingSlider;
   }

   public void setShowSizeSlider(boolean showSizeSlider) {
      this.showSizeSlider = showSizeSlider;
   }

   public void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   public void setShowSpacingSlider(boolean showSpacingSlider) {
      this.showSpacingSlider = showSpacingSlider;
   }
}
