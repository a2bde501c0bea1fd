package app.account.pages;

import android.os.Bundle;
import android.util.Log;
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

/**
 * The re-authentication page.
 */
public class ReauthPage extends AccountPageBase {

  /**
   * Input field for the password.
   */
  private TextInputEditText passwordField;

  /**
   * Part of re-authentication: Change the email address.
   */
  private void changeEmail() {
    // The arguments come from newInstance. A page built with the bare constructor has none, and
    // getArguments() returns null here.
    final String email = getArguments().getString("email", null);
    final String name = getArguments().getString("name", null);
    final String password = getFieldText(passwordField);

    clearFocus(passwordField);

    final AppAccountService service = getAuthService();
    OperationCallback callback = new OperationCallback() {
      @Override
      public void onResult(String errorCode, String errorDetail) {
        // Only errorDetail is logged; errorCode is used just to pick the message.
        Log.i("Account", "Change profile email address failed: " + errorDetail);
        // Codes are compared as exact strings; any other code, including null, gets the generic
        // message.
        if ("ERROR_EMAIL_ALREADY_IN_USE".equals(errorCode)) {
          showMessage(getLocalizedString("Account_Change_Profile"),
              getLocalizedString("Account_Message_Email_Already_In_Use"));
        }
        else if ("ERROR_INVALID_EMAIL".equals(errorCode)) {
          showMessage(getLocalizedString("Account_Change_Profile"),
              getLocalizedString("Account_Message_Enter_Valid_Email"));
        }
        else {
          showMessage(getLocalizedString("Account_Change_Profile"),
              getLocalizedString("Account_Message_Change_Profile_Error"));
        }
      }
    };
    // With no email argument, nothing is sent and no message is shown.
    if (email != null) {
      service.changeEmail(email, password, callback);
      // The new name follows once the email address has changed.
      if (name != null && email.equalsIgnoreCase(service.getProfile().getEmail())) {
        // The name is changed only if the profile's email, read right after changeEmail, already
        // equals the new email ignoring case. Otherwise the name is left as is. getProfile() must
        // be non-null at this point.
        service.changeDisplayName(name, callback);
      }
    }
  }

  /**
   * Part of re-authentication: Delete the user.
   */
  private void deleteUser() {
    final String password = getFieldText(passwordField);
    clearFocus(passwordField);

    final AppAccountService service = getAuthService();
    // The password is passed even when empty; there is no local check.
    service.deleteUser(password, new OperationCallback() {
      @Override
      public void onResult(String errorCode, String errorDetail) {
        Log.i("Account", "Delete user failed: " + errorDetail);
        showMessage(getLocalizedString("Account_Delete_Account"),
            getLocalizedString("Account_Message_Delete_Account_Error"));
      }
    });
  }

  /**
   * Get and configure a new instance of the class.
   *
   * @param task  The task to perform with reauthentication (1: change email, 2: delete user).
   * @param email The optional email address.
   * @param name  The optional name.
   * @return The configured Re-Authentication page.
   */
  public static ReauthPage newInstance(int task, String email, String name) {
    final ReauthPage page = new ReauthPage();
    final Bundle args = new Bundle();
    args.putInt("task", task);

    // Only task 1 stores email and name. For task 2 both parameters are ignored, and the later
    // getString calls return null.
    if (task == 1) {
      args.putString("email", email);
      args.putString("name", name);
    }
    page.setArguments(args);

    return page;
  }

  /**
   * Reset password for current user.
   */
  private void onForgotPassword() {
    // Uses the signed-in profile's email; with no profile it is "" and nothing is sent.
    sendPasswordReset(getCurrentUserEmail());
  }

  /**
   * Internal check and call of the concrete action.
   */
  private void submitAction() {
    // getInt returns 0 when "task" is missing, and any value other than 1 or 2 does nothing.
    int task = getArguments().getInt("task");
    if (task == 1) {
      changeEmail();
    }
    else if (task == 2) {
      deleteUser();
    }
  }

  /**
   * Default constructor.
   */
  public ReauthPage() {
    super();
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
        ResLayouts.reauth_page, container, false);

    // Enter the password.
    passwordField = layout.findViewById(Ids.password_input);
    TextInputLayout passwdWrapper = layout.findViewById(Ids.password_layout);
    passwdWrapper.setHint(getLocalizedString("Account_Password"));

    // Setup the 'Submit' button.
    Button button = layout.findViewById(Ids.submit_button);
    button.setText(getLocalizedString("Button_Submit"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitAction();
      }
    });
    styleShareButton(button);

    // Setup the 'Forgot Password' button.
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
    return 35;
  }
}
