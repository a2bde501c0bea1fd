package app.activity;

import org.renvaren.app.android.scripture.R;

/**
 * View ids of the account pages and the popup.
 */
public final class Ids {
  public static final int account_view_switcher = R.id.account_view_switcher;
  public static final int change_password_button = R.id.change_password_button;
  public static final int change_password_menu_button = R.id.change_password_menu_button;
  public static final int change_profile_menu_button = R.id.change_profile_menu_button;
  public static final int confirm_password_input = R.id.confirm_password_input;
  public static final int confirm_password_layout = R.id.confirm_password_layout;
  public static final int current_password_input = R.id.current_password_input;
  public static final int current_password_layout = R.id.current_password_layout;
  public static final int delete_account_button = R.id.delete_account_button;
  public static final int detail_text = R.id.detail_text;
  public static final int email_input = R.id.email_input;
  public static final int email_layout = R.id.email_layout;
  public static final int forgot_password_button = R.id.forgot_password_button;
  public static final int full_name_input = R.id.full_name_input;
  public static final int full_name_layout = R.id.full_name_layout;
  public static final int logged_in_info_text = R.id.logged_in_info_text;
  public static final int login_heading_text = R.id.login_heading_text;
  public static final int login_info_text = R.id.login_info_text;
  public static final int new_password_input = R.id.new_password_input;
  public static final int new_password_layout = R.id.new_password_layout;
  public static final int password_input = R.id.password_input;
  public static final int password_layout = R.id.password_layout;
  public static final int popup_layout = R.id.popup_layout;
  public static final int save_changes_button = R.id.save_changes_button;
  public static final int sign_in_button = R.id.sign_in_button;
  public static final int sign_out_button = R.id.sign_out_button;
  public static final int sign_up_button = R.id.sign_up_button;
  public static final int signed_in_view = R.id.signed_in_view;
  public static final int signed_out_view = R.id.signed_out_view;
  public static final int status_text = R.id.status_text;
  public static final int submit_button = R.id.submit_button;

  private Ids() {
  }
}
