package app.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import java.util.EnumSet;

import app.activity.Ids;
import app.activity.ResLayouts;
import app.fragments.ConfirmDialog;
import app.fragments.DialogItem;
import app.fragments.DialogListener;
import app.model.config.ActionType;
import app.sync.AccountService;
import app.sync.UserProfile;

/**
 * The account menu page.
 * <p>
 * From this page, employ the following transactions:
 * <p><ul>
 * <li>Sign Up</li>
 * <li>Sign In</li>
 * <li>Sign Out</li>
 * <li>Change password</li>
 * <li>Change profile</li>
 * </ul>
 */
public class AccountMenuPage extends AccountPageBase {

  /**
   * The gateway to the the two state views.
   */
  private ViewSwitcher viewSwitcher;

  /**
   * The view for signed in users.
   */
  private View signedInView;

  /**
   * The view for signed out users.
   */
  private View signedOutView;

  /**
   * The field for status display.
   */
  private TextView statusText;

  /**
   * The text view for detail user information.
   */
  private TextView detailText;

  /**
   * Trigger an event to open the 'Change Password' Dialog.
   */
  private void openChangePassword() {
    // getListener() is null unless onAttach ran with an Activity context. Without that, this
    // throws NullPointerException, as do the other open* methods.
    getListener().onChangePassword();
  }

  /**
   * Trigger an event to open the 'Change Profile' dialog.
   */
  private void openChangeProfile() {
    getListener().onChangeProfile();
  }

  /**
   * Get and configure a new instance of the class.
   *
   * @return The configured account menu page.
   */
  public static AccountMenuPage newInstance() {

    // No arguments are set, so the page depends on no Bundle values.
    return new AccountMenuPage();
  }

  /**
   * Constructor. Should be invoked with newInstance only.
   */
  public AccountMenuPage() {
    super();
  }

  /**
   * Trigger an event to open the 'Sign In' Dialog.
   */
  private void openSignIn() {
    getListener().onSignIn();
  }

  /**
   * Render the account menu. A dialog is shown to the user to verify the sign out request.
   */
  private void confirmSignOut() {
    // Build the item with the two buttons for yes and no.
    final String title = getLocalizedString("Account_Sign_Out_Button");
    final String message = getLocalizedString("Account_Sign_Out_Button_Confirmation");
    final ConfirmDialog item = new ConfirmDialog(title, message);

    // Add the dialog buttons.
    item.setButtons(EnumSet.of(ActionType.SIGN_OUT, ActionType.CANCEL));

    // Process the button click and execute the sign out.
    item.setListener(new DialogListener() {
      @Override
      public void onButtonClick(DialogItem dialogItem, ActionType action) {
        if (action == ActionType.SIGN_OUT) {
          AccountService service = getAuthService();
          if (service != null) {
            // With no service, sign-out is skipped, but the view state is still refreshed below.
            service.signOut();
          }

          // Update state
          updateViewState();
        }
      }

      @Override
      public void onItemSelected(DialogItem dialogItem, int step, boolean value) {
      }
    });

    // Sign-out waits for the dialog's SIGN_OUT button, not the menu button click itself.
    showDialog(item);
  }

  /**
   * Trigger an event to open the 'Sign Up' dialog.
   */
  private void openSignUp() {
    getListener().onSignUp();
  }

  /**
   * Select the next view in the view switcher for signed-in / out users and read the current
   * user profile.
   */
  public void updateViewState() {
    // Check, if the signed in state changed.
    final View currentView = viewSwitcher.getCurrentView();
    final AccountService service = getAuthService();
    if (service != null && service.isSignedIn()) {

      // If the user is currently signed-out, show the signed-in menu.
      if (currentView != signedInView) {
        // Switch only when the current view differs. Calling showNext unconditionally would cycle
        // away from the signed-in view again on every repeat call, e.g. from onResume.
        viewSwitcher.showNext();
      }

      // Read the current user profile.
      final UserProfile profile = service.getProfile();
      // A null profile leaves the status and detail texts unchanged.
      if (profile != null) {
        statusText.setText(profile.getDisplayName());
        detailText.setText(profile.getEmail());
      }
    }

    // If the user is signed out, switch to showing the signed-out menu.
    else if (currentView != signedOutView) {
      // Reached both when there is no service and when it reports signed out; either way the
      // signed-out view is shown.
      viewSwitcher.showPrevious();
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
    // Inflate the layout for this fragment.
    final View layout = inflater.inflate(
        ResLayouts.account_menu_page, container, false);

    // Get the switcher between the two states and get the individual views.
    viewSwitcher = layout.findViewById(Ids.account_view_switcher);
    // These two views are compared by identity with getCurrentView() in updateViewState, so they
    // must be the switcher's own children.
    signedOutView = layout.findViewById(Ids.signed_out_view);
    signedInView = layout.findViewById(Ids.signed_in_view);

    // Fill in texts for the signed-out view.
    TextView textView = layout.findViewById(Ids.login_heading_text);
    textView.setText(getLocalizedString("Account_Login_Page_Heading"));
    textView = layout.findViewById(Ids.login_info_text);
    textView.setText(getLocalizedString("Account_Login_Page_Info"));

    // Setup the Sign-In button
    Button button = layout.findViewById(Ids.sign_in_button);
    button.setText(getLocalizedString("Account_Sign_In_Button"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openSignIn();
      }
    });
    styleShareButton(button);

    // Setup the Sign-Up button
    button = layout.findViewById(Ids.sign_up_button);
    button.setText(getLocalizedString("Account_Sign_Up_Button"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openSignUp();
      }
    });
    styleShareButton(button);

    // Fill in texts for the signed-in view.
    statusText = layout.findViewById(Ids.status_text);
    detailText = layout.findViewById(Ids.detail_text);
    textView = layout.findViewById(Ids.logged_in_info_text);
    textView.setText(getLocalizedString("Account_Logged_In_Page_Info"));

    // Setup the Sign-Out button
    button = layout.findViewById(Ids.sign_out_button);
    button.setText(getLocalizedString("Account_Sign_Out_Button"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmSignOut();
      }
    });
    styleShareButton(button);

    // Setup the Change Profile button
    button = layout.findViewById(Ids.change_profile_menu_button);
    button.setText(getLocalizedString("Account_Change_Profile"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openChangeProfile();
      }
    });

    // Setup the Change Password button
    button = layout.findViewById(Ids.change_password_menu_button);
    button.setText(getLocalizedString("Account_Change_Password"));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openChangePassword();
      }
    });

    // Must run after every field above is assigned, because updateViewState dereferences
    // viewSwitcher, statusText and detailText.
    updateViewState();
    return layout;
  }

  /**
   * When resuming the fragment, check, if the signed-in state needs to change.
   */
  @Override
  public void onResume() {
    // Sign-in, sign-up and profile actions are passed to the host listener rather than done here,
    // so the signed-in state can change while this page is not visible; re-check it on every
    // resume.
    super.onResume();

    // If the signed-in state changed, then switch the view.
    updateViewState();
  }

  @Override
  public int getPageId() {
    // Each account page returns its own fixed id: 30 here, 32 to 35 for the others.
    return 30;
  }
}
