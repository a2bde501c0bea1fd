package app.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import project.mobile.base.android.app.AppAccountService;
import app.activity.Ids;
import app.activity.ResLayouts;
import app.sync.OperationCallback;
import app.model.util.JsonValues;

/**
 * Page for changing the user password.
 */
public class ChangePasswordPage extends AccountPageBase {

  /**
   * Input field for the current password.
   */
  private TextInputEditText currentPasswordField;

  /**
   * Input field for the new password.
   */
  private TextInputEditText newPasswordField;

  /**
   * Input field for the confirmed password.
   */
  private TextInputEditText confirmPasswordField;

  /**
   * Do the actual change password in the back end.
   */
  private void submitPasswordChange() {
    final String currentPw = getFieldText(currentPasswordField);
    final String newPassword = getFieldText(newPasswordField);
    final String confirmPw = getFieldText(confirmPasswordField);

    // Only the new and confirmation values are checked; currentPw is passed as read, even if
    // empty.
    if (validatePasswords(newPassword, confirmPw)) {
      OperationCallback callback = new OperationCallback() {
        @Override
        public void onResult(String errorCode, String errorDetail) {
          // Any onResult call is shown to the user as a change-password error.
          logFailure("Change password failed: ", errorCode, errorDetail);
          showMessage(getLocalizedString("Account_Change_Password"),
              getLocalizedString("Account_Message_Change_Password_Error"));
        }
      };
      AppAccountService service = getAuthService();
      service.changePassword(currentPw, newPassword, callback);
    }
  }

  /**
   * Validate the passwords and show notification, if an error is found.
   *
   * @param newPw     The new password string.
   * @param confirmPw The confirmation password string.
   * @return True, if the new password fulfills all requirements.
   */
  private boolean validatePasswords(String newPw, String confirmPw) {
    // The minimum length is 6 characters: "abcde" is rejected, "abcdef" passes. Values are
    // untrimmed, so spaces count toward the length.
    if (JsonValues.isEmpty(newPw) || (newPw.length() < 6)) {
      showMessage(getLocalizedString("Account_Change_Password"),
          getLocalizedString("Account_Message_Enter_Valid_Password"));
      // A too-short password clears the new-password field. Both failure paths then fall through
      // and clear the confirmation field too.
      newPasswordField.setText("");
    }
    else if (!newPw.equals(confirmPw)) {
      // equals is case-sensitive and untrimmed, so "Abc123" and "abc123 " do not match.
      showMessage(getLocalizedString("Account_Change_Password"),
          getLocalizedString("Account_Message_Passwords_Not_Matching"));
    }
    else {
      // Only this branch returns true, and the fields keep their text.
      return true;
    }

    confirmPasswordField.setText("");
    return false;
  }

  /**
   * Get and configure a new instance of the class.
   *
   * @return The configured change password page.
   */
  public static ChangePasswordPage newInstance() {
    return new ChangePasswordPage();
  }


  /**
   * Default constructor.
   */
  public ChangePasswordPage() {
    super();
  }

  /**
   * Reset password for current user.
   */
  private void onForgotPassword() {
    // The reset targets the signed-in profile's email, not any typed value. With no profile the
    // email is "" and nothing is sent.
    sendPasswordReset(getCurrentUserEmail());
  }

  /**
   * Initialize new instance.
   *
   * @param savedInstanceState Saved state information (not used).
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Build the view for the Account dialog, optionally using stored state information.
   *
   * @param inflater           The layout inflater.
   * @param container          The parent container of the Layout.
   * @param savedInstanceState Saved state Info (not used).
   * @return The resolved view resource.
   */
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View layout = inflater.inflate(
        ResLayouts.change_password_page, container, false);

    // Enter the old password.
    currentPasswordField = layout.findViewById(Ids.current_password_input);
    TextInputLayout passwdWrapper = layout.findViewById(Ids.current_password_layout);
    passwdWrapper.setHint(getLocalizedString("Account_Current_Password"));

    // Enter the new password.
    newPasswordField = layout.findViewById(Ids.new_password_input);
    passwdWrapper = layout.findViewById(Ids.new_password_layout);
    passwdWrapper.setHint(getLocalizedString("Account_New_Password"));

    // Confirm the new password.
    confirmPasswordField = layout.findViewById(Ids.confirm_password_input);
    passwdWrapper = layout.findViewById(Ids.confirm_password_layout);
    passwdWrapper.setHint(getLocalizedString("Account_Confirm_New_Password"));

    // Setup 'Change Password' button.
    Button button = layout.findViewById(Ids.change_password_button);
    button.setText(getLocalizedString("Account_Change_Password"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitPasswordChange();
      }
    });
    styleShareButton(button);

    // Setup 'Forgot Password' button.
    button = layout.findViewById(Ids.forgot_password_button);
    button.setText(getLocalizedString("Account_Forgot_Password"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onForgotPassword();
      }
    });

    return layout;
  }

  @Override
  public int getPageId() {
    return 33;
  }
}
