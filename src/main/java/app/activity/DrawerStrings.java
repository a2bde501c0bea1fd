package app.activity;

import org.renvaren.app.android.scripture.R;

/**
 * Accessibility texts of the drawer toggle.
 */
public final class DrawerStrings {
  public static final int drawerOpen = R.string.drawer_open;
  public static final int drawerClose = R.string.drawer_close;

  private DrawerStrings() {
  }
}
