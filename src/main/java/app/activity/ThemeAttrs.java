package app.activity;

import org.renvaren.app.android.scripture.R;

/**
 * Theme attributes read by the activity.
 */
public final class ThemeAttrs {
  public static final int actionBarSize = R.attr.actionBarSize;

  private ThemeAttrs() {
  }
}
