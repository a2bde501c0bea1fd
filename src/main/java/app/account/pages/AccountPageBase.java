package app.account.pages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.Log;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.google.android.material.textfield.TextInputEditText;

import project.mobile.base.android.app.AppAccountService;
import app.fragments.AccountFragment;
import app.sync.AccountService;
import app.sync.OperationCallback;
import app.sync.UserProfile;
import app.model.util.JsonValues;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract base class for the pages in the Account Dialog.
 */
abstract public class AccountPageBase extends AccountFragment {

  /**
   * Internal Listener interface to report actions to the host application.
   */
  public interface AccountPageListener {

    /**
     * Event to request 'Change Password' from the application.
     */
    void onChangePassword();


    /**
     * Event to request 'Sign Up' from the application.
     */
    void onSignUp();

    /**
     * Event to request 'Sign In' from the application.
     */
    void onSignIn();


    /**
     * Event to request 'Change Profile' from the application.
     */
    void onChangeProfile();

    /**
     * Event to request 'Delete Account' from the application.
     */
    void onDeleteAccount();

    /**
     * Event to request 'Profile Update'.
     *
     * @param email The new Email.
     * @param name  The new display name, null if unchanged.
     */
    void onProfileUpdateRequested(String email, String name);

    /**
     * Event to inform the application, that profile data remained unchanged.
     */
    void onProfileUnchanged();
  }

  /**
   * The listener for the dialog events.
   */
  private AccountPageListener listener;

  /**
   * Get the email address of the current user, used for the password reset.
   *
   * @return The empty string, if no user profile is available.
   */
  protected String getCurrentUserEmail() {
    AccountService service = getAuthService();
    UserProfile profile = (service != null) ? service.getProfile() : null;
    if (profile != null) {
      return profile.getEmail();
    }
    // Returns the empty string, never null, when there is no service or no profile.
    // sendPasswordReset gates on JsonValues.isNotEmpty, so callers can pass the result directly.
    return "";
  }

  /**
   * Get a reference to the authentication service.
   *
   * @return The Authentication service.
   */
  protected AppAccountService getAuthService() {
    return getBaseActivity().getAccountService();
  }

  /**
   * Get the internal listener implementation for the Account Dialog events.
   *
   * @return The Listener.
   */
  public AccountPageListener getListener() {
    return listener;
  }

  /**
   * Read the text from an edit field. Return the empty string, if there is nothing to read.
   *
   * @param field The input field.
   * @return The text in the input field.
   */
  protected String getFieldText(TextInputEditText field) {
    final Editable editText = (field != null) ? field.getText() : null;
    // A null field and a null Editable both give "", so callers may trim or compare the result
    // without null checks.
    return (editText != null) ? editText.toString() : "";
  }

  /**
   * Check, if email is correctly formed.
   *
   * @param text The email address.
   * @return True, if the email address is valid.
   */
  protected boolean isValidEmail(String text) {
    final String pattern = "^.+@.+(\\.[^\\.]+)+$";
    final Matcher matcher = Pattern.compile(pattern).matcher(text);
    return matcher.matches();
  }

  /**
   * Log an error message.
   *
   * @param headLine  The headline.
   * @param errorCode The detail codes.
   * @param errorDetail The detail text.
   */
  protected void logFailure(String headLine, final String errorCode, final String errorDetail) {
    // Logged at info level. Only errorCode passes through JsonValues.sanitize; headLine and
    // errorDetail are appended as given.
    Log.i("Account", headLine + errorDetail + " ["
        + JsonValues.sanitize(errorCode) + "]");
  }

  /**
   * Start Password reset function.
   *
   * @param email The email address of the user.
   */
  protected void sendPasswordReset(String email) {
    if (JsonValues.isNotEmpty(email)) {
      AccountService service = getAuthService();
      if (service != null) {
        service.sendPasswordReset(email, new OperationCallback() {
          @Override
          public void onResult(String errorCode, String errorDetail) {
            // Every onResult call is logged as a failure; there is no success branch.
            logFailure("Send Password Reset Email failed: ", errorCode, errorDetail);
          }
        });
      }
    }
  }

  /**
   * Style a button with the 'Share' design.
   *
   * @param button The Button to style.
   */
  protected void styleShareButton(Button button) {
    int backgroundColor = getStyleColor("ui.share.button", "background-color", Color.WHITE);
    // SRC_ATOP tints only the drawn pixels of the background, keeping its shape and transparency.
    // Color.WHITE and Color.BLACK are passed as the defaults.
    button.getBackground().setColorFilter(BlendModeColorFilterCompat
        .createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_ATOP));
    button.setTextColor(getStyleColor("ui.share.button", "color", Color.BLACK));
  }

  /**
   * Attach the Interface to the enclosing activity. This is done to communicate events to the Host
   * activity.
   *
   * @param context The context, to which the Fragment is attached.
   */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    // If the Fragment is attached to an activity, then check, if it implements the listener.
    if (context instanceof Activity) {
      try {
        listener = (AccountPageListener) context;
      }
      catch (ClassCastException cce) {
        throw new ClassCastException(context + " must implement AccountPageListener");
      }
    }
  }
}
