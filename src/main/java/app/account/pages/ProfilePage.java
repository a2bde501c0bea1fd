package app.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import java.util.EnumSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.activity.Ids;
import app.activity.ResLayouts;
import app.fragments.ConfirmDialog;
import app.fragments.DialogItem;
import app.fragments.DialogListener;
import app.model.config.ActionType;
import app.sync.AccountService;
import app.sync.OperationCallback;
import app.sync.UserProfile;
import app.model.util.JsonValues;

/**
 * The profile page.
 */
public class ProfilePage extends AccountPageBase {

  /**
   * Input field for the display name.
   */
  private TextInputEditText nameField;

  /**
   * Input field for the Email address.
   */
  private TextInputEditText emailField;

  /**
   * The current user name, used to decide if the name needs to be changed.
   */
  private String currentName;

  /**
   * The current user email address, used to decide if the Email address needs to be changed.
   */
  private String currentEmail;

  /**
   * Validate the input.
   *
   * @param name  The name as entered by the user.
   * @param email The Email address entered by the user.
   * @return True, if the information entered is eligible.
   */
  private boolean validateProfile(String name, String email) {
    boolean isValid = true;
    // Checked first; the email is validated only when the name passes, so at most one message is
    // shown per submit.
    if (JsonValues.isEmpty(name)) {
      showMessage(getLocalizedString("Account_Change_Profile"),
          getLocalizedString("Account_Message_Enter_Name"));
      isValid = false;
    }

    if (isValid && !isValidEmail(email)) {
      showMessage(getLocalizedString("Account_Change_Profile"),
          getLocalizedString("Account_Message_Enter_Valid_Email"));
      isValid = false;
    }

    return isValid;
  }

  /**
   * Show a confirmation dialog and if the user confirmed, delete the account.
   */
  private void confirmAccountDeletion() {
    // Build the item with the two buttons for yes and no.
    final String title = getLocalizedString("Account_Delete_Account");
    final String message = getLocalizedString("Account_Delete_Account_Confirmation");
    final ConfirmDialog item = new ConfirmDialog(title, message);

    // Add the dialog buttons.
    item.setButtons(EnumSet.of(ActionType.DELETE, ActionType.CANCEL));

    // Process the button click and request the account deletion.
    item.setListener(new DialogListener() {
      @Override
      public void onButtonClick(DialogItem dialogItem, ActionType action) {
        if (action == ActionType.DELETE) {
          // This page only confirms the request; the deletion itself is left to the host listener.
          getListener().onDeleteAccount();
        }
      }

      @Override
      public void onItemSelected(DialogItem dialogItem, int step, boolean value) {
      }
    });

    showDialog(item);
  }

  /**
   * Get and configure a new instance of the class.
   *
   * @return The configured change profile page.
   */
  public static ProfilePage newInstance() {
    return new ProfilePage();
  }


  /**
   * Default constructor.
   */
  public ProfilePage() {
    super();
  }

  /**
   * Check the input and do the actual profile update in the back end.
   */
  private void submitProfile() {
    // Both values are trimmed before validation and comparison, so " Ann " counts as unchanged
    // from "Ann".
    final String name = getFieldText(nameField).trim();
    final String email = getFieldText(emailField).trim();
    if (validateProfile(name, email)) {
      AccountService service = getAuthService();

      // Create the error callback.
      OperationCallback callback = new OperationCallback() {
        @Override
        public void onResult(String errorCode, String errorDetail) {
          logFailure("Change profile user name failed: ", errorCode, errorDetail);
          showMessage(getLocalizedString("Account_Change_Profile"),
              getLocalizedString("Account_Message_Change_Profile_Error"));
        }
      };

      // If the email address did not change, change name immediately. Otherwise, verify the user
      // by an extra step.
      if (email.equalsIgnoreCase(currentEmail)) {
        clearFocus(nameField);
        clearFocus(emailField);

        if (!name.equals(currentName)) {
          // The name comparison is case-sensitive, so a case-only rename is sent.
          service.changeDisplayName(name, callback);
        }
        else {
          // Notify the caller about unchanged data.
          getListener().onProfileUnchanged();
        }
      }
      else {
        // Regard an unchanged name.
        final String newName = name.equals(currentName) ? null : name;
        // An email change goes to the host listener instead of the service. A null name means keep
        // the current name, as onProfileUpdateRequested documents.
        getListener().onProfileUpdateRequested(email, newName);
      }
    }
  }

  /**
   * Read the profile of the signed-in user.
   */
  private void readProfile() {
    AccountService service = getAuthService();
    if (service != null && service.isSignedIn()) {
      UserProfile profile = service.getProfile();
      if (profile != null) {
        // Both fields stay null when signed out or when there is no profile. Any entered email
        // then differs from currentEmail and takes the update-request path.
        currentName = profile.getDisplayName();
        currentEmail = profile.getEmail();
        nameField.setText(currentName);
        emailField.setText(currentEmail);
      }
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
        ResLayouts.profile_page, container, false);

    // Add Full Name.
    nameField = layout.findViewById(Ids.full_name_input);
    TextInputLayout nameWrapper = layout.findViewById(Ids.full_name_layout);
    nameWrapper.setHint(getLocalizedString("Account_Full_Name"));

    // Add Email address.
    emailField = layout.findViewById(Ids.email_input);
    TextInputLayout emailWrapper = layout.findViewById(Ids.email_layout);
    emailWrapper.setHint(getLocalizedString("Account_Email_Address"));

    // Setup 'Save changes' button.
    Button button = layout.findViewById(Ids.save_changes_button);
    button.setText(getLocalizedString("Account_Save_Changes_Button"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitProfile();
      }
    });
    styleShareButton(button);

    // Setup 'Delete Account' button.
    button = layout.findViewById(Ids.delete_account_button);
    button.setText(getLocalizedString("Account_Delete_Account"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmAccountDeletion();
      }
    });

    // Must follow the lookups above, because readProfile writes into nameField and emailField.
    readProfile();
    return layout;
  }


  @Override
  public int getPageId() {
    return 34;
  }
}
