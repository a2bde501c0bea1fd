package d.a.a.a.a.popup;

import app.activity.BaseActivity;
import app.activity.ResLayouts;
import app.model.AppHolder;

/**
 * The text settings popup: text size, line spacing and colour theme.
 */
public class TextSettingsPopup extends BaseSettingsPopup {

   public TextSettingsPopup(BaseActivity activity, AppHolder projectHolder) {
      super(activity, projectHolder);
   }

   @Override
   protected int getLayoutResId() {
      return ResLayouts.text_settings_popup;
   }
}
