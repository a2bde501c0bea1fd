package app.activity;

import org.renvaren.app.android.scripture.R;

/**
 * Drawables named by the activity and the popup.
 */
public final class Drawables {
  public static final int backIcon = R.drawable.back_icon;
  public static final int menuIcon = R.drawable.menu_icon;
  public static final int size_slider_icon = R.drawable.size_slider_icon;
  public static final int spacing_slider_icon = R.drawable.spacing_slider_icon;

  private Drawables() {
  }
}
