package app.activity;

import org.renvaren.app.android.scripture.R;

/**
 * Layouts of the account pages.
 */
public final class ResLayouts {
  public static final int reauth_page = R.layout.reauth_page;
  public static final int sign_in_page = R.layout.sign_in_page;
  public static final int change_password_page = R.layout.change_password_page;
  public static final int profile_page = R.layout.profile_page;
  public static final int account_menu_page = R.layout.account_menu_page;
  public static final int sign_up_page = R.layout.sign_up_page;
  public static final int text_settings_popup = R.layout.text_settings_popup;

  private ResLayouts() {
  }
}
