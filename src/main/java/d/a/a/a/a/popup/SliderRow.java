/*
 * Pairs a slider with the label that shows its value, so createSliderRow can return both for the
 * caller to configure.
 */
package d.a.a.a.a.popup;

import android.widget.TextView;

import org.renvaren.app.android.common.components.Slider;

public class SliderRow {
   private Slider slider;
   private TextView label;

   public Slider getSlider() {
      return slider;
   }

   public TextView getLabel() {
      return label;
   }

   public void setSlider(Slider slider) {
      this.slider = slider;
   }

   public void setLabel(TextView label) {
      this.label = label;
   }
}
