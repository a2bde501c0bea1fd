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
 * The sign in page.
 */
public class SignInPage extends AccountPageBase {

  /**
   * Input field for the Email address.
   */
  private TextInputEditText emailField;

  /**
   * Input field for the password.
   */
  private TextInputEditText passwordField;

  /**
   * Check, if the email and password are not empty and notify the user.
   *
   * @param email    The email address.
   * @param password The password.
   * @return True, if the credential strings are valid.
   */
  private boolean validateCredentials(String email, String password) {
    boolean isValid = false;
    // Only emptiness is checked here, not email format, and neither value is trimmed.
    if (JsonValues.isNotEmpty(email) && JsonValues.isNotEmpty(password)) {
      isValid = true;
    }
    else {
      showMessage(getLocalizedString("Account_Sign_In_Title"),
          getLocalizedString("Account_Message_Enter_Email_And_Password"));
    }

    return isValid;
  }

  /**
   * Get and configure a new instance of the class.
   *
   * @return The configured sign-in page.
   */
  public static SignInPage newInstance() {
    return new SignInPage();
  }


  /**
   * Default constructor.
   */
  public SignInPage() {
    super();
  }

  /**
   * Reset password for current user.
   */
  private void onForgotPassword() {
    // Unlike the other pages, the reset uses the typed email rather than the profile's. An empty
    // field sends nothing.
    sendPasswordReset(getFieldText(emailField));
  }

  /**
   * Check the input fields and perform the sign in action.
   */
  private void signIn() {
    final String email = getFieldText(emailField);
    final String password = getFieldText(passwordField);

    if (validateCredentials(email, password)) {
      // Focus is cleared only after validation passes, so after a validation message the cursor
      // stays in place.
      clearFocus(emailField);
      clearFocus(passwordField);
      AppAccountService service = getAuthService();
      service.signIn(email, password, new OperationCallback() {
        @Override
        public void onResult(String errorCode, String errorDetail) {
          logFailure("Sign In failed: ", errorCode, errorDetail);
          // The three credential codes share one message, so the user is not told whether the
          // email or the password was wrong.
          if ("ERROR_INVALID_EMAIL".equals(errorCode) ||
              "ERROR_USER_NOT_FOUND".equals(errorCode) ||
              "ERROR_WRONG_PASSWORD".equals(errorCode)) {
            showMessage(getLocalizedString("Account_Sign_In_Title"),
                getLocalizedString("Account_Message_Incorrect_Email_Password"));
          }
          else {
            showMessage(getLocalizedString("Account_Sign_In_Title"),
                getLocalizedString("Account_Message_Sign_In_Error"));
          }
        }
      });
    }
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
        ResLayouts.sign_in_page, container, false);

    // Add Email address field.
    emailField = layout.findViewById(Ids.email_input);
    TextInputLayout emailWrapper = layout.findViewById(Ids.email_layout);
    emailWrapper.setHint(getLocalizedString("Account_Email_Address"));

    // Enter the password.
    passwordField = layout.findViewById(Ids.password_input);
    TextInputLayout passwdWrapper = layout.findViewById(Ids.password_layout);
    passwdWrapper.setHint(getLocalizedString("Account_Password"));

    // Setup the Sign In button
    Button button = layout.findViewById(Ids.sign_in_button);
    button.setText(getLocalizedString("Account_Sign_In_Button"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        signIn();
      }
    });
    styleShareButton(button);

    // Setup the Forgot Password button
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
    // Fixed page id; the other account pages use 30, 33, 34 and 35.
    return 32;
  }
}
