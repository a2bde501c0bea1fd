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
import app.input.method.client.core.account.User;
import app.sync.OperationCallback;
import app.model.util.JsonValues;

/**
 * The sign up page.
 */
public class SignUpPage extends AccountPageBase {

  /**
   * Input fields for the display name, Email address, password and confirmed password.
   */
  private TextInputEditText nameField;
  private TextInputEditText emailField;
  private TextInputEditText passwordField;
  private TextInputEditText confirmPasswordField;

  /**
   * Check the input and notify the user of the first problem found.
   *
   * @param name      The display name.
   * @param email     The email address.
   * @param password  The password.
   * @param confirmPw The confirmation password.
   * @return True, if the input is eligible for a new account.
   */
  private boolean validateInput(String name, String email, String password, String confirmPw) {
    String message = null;
    if (JsonValues.isEmpty(name)) {
      message = "Account_Message_Enter_Name";
    }
    else if (!isValidEmail(email)) {
      message = "Account_Message_Enter_Valid_Email";
    }
    else if (password.length() < 6) {
      message = "Account_Message_Enter_Valid_Password";
    }
    else if (!password.equals(confirmPw)) {
      message = "Account_Message_Passwords_Not_Matching";
    }

    if (message != null) {
      showMessage(getLocalizedString("Account_Sign_Up_Title"), getLocalizedString(message));
    }
    return message == null;
  }

  /**
   * Get and configure a new instance of the class.
   *
   * @return The configured sign-up page.
   */
  public static SignUpPage newInstance() {
    return new SignUpPage();
  }

  /**
   * Check the input fields and create the account.
   */
  private void signUp() {
    final String name = getFieldText(nameField).trim();
    final String email = getFieldText(emailField).trim();
    final String password = getFieldText(passwordField);

    if (validateInput(name, email, password, getFieldText(confirmPasswordField))) {
      clearFocus(nameField);
      clearFocus(emailField);
      AppAccountService service = getAuthService();
      service.addUser(new User(email, password, name), new OperationCallback() {
        @Override
        public void onResult(String errorCode, String errorDetail) {
          logFailure("Sign Up failed: ", errorCode, errorDetail);
          String message = "Account_Message_Sign_Up_Error";
          if ("ERROR_EMAIL_ALREADY_IN_USE".equals(errorCode)) {
            message = "Account_Message_Email_Already_In_Use";
          }
          else if ("ERROR_INVALID_EMAIL".equals(errorCode)) {
            message = "Account_Message_Enter_Valid_Email";
          }
          showMessage(getLocalizedString("Account_Sign_Up_Title"), getLocalizedString(message));
        }
      });
    }
  }

  /**
   * Build the view for the Account dialog.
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
        ResLayouts.sign_up_page, container, false);

    nameField = layout.findViewById(Ids.full_name_input);
    TextInputLayout wrapper = layout.findViewById(Ids.full_name_layout);
    wrapper.setHint(getLocalizedString("Account_Full_Name"));

    emailField = layout.findViewById(Ids.email_input);
    wrapper = layout.findViewById(Ids.email_layout);
    wrapper.setHint(getLocalizedString("Account_Email_Address"));

    passwordField = layout.findViewById(Ids.password_input);
    wrapper = layout.findViewById(Ids.password_layout);
    wrapper.setHint(getLocalizedString("Account_Password"));

    confirmPasswordField = layout.findViewById(Ids.confirm_password_input);
    wrapper = layout.findViewById(Ids.confirm_password_layout);
    wrapper.setHint(getLocalizedString("Account_Confirm_Password"));

    // Setup the Sign Up button
    Button button = layout.findViewById(Ids.sign_up_button);
    button.setText(getLocalizedString("Account_Sign_Up_Button"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        signUp();
      }
    });
    styleShareButton(button);

    return layout;
  }

  @Override
  public int getPageId() {
    return 31;
  }
}
