package app.account.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.activity.App;
import app.cloud.HostedAccounts;
import app.fragments.DialogItem;
import app.model.util.Localizer;

/**
 * The account jobs, done through the pages as the activity shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private ScriptureActivity activity;
    private HostedAccounts service;

    @Before
    public void openAccountMenu() throws Exception {
        activity = Robolectric.buildActivity(ScriptureActivity.class).setup().get();
        service = ((App) activity.getApplication()).getAccountService().getBackend();
        service.createUser("ann@example.org", "secret1", "Ann");
        service.signOut();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_account, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void type(int id, String text) {
        ((TextView) page().requireView().findViewById(id)).setText(text);
    }

    private String field(int id) {
        return ((TextView) page().requireView().findViewById(id)).getText().toString();
    }

    private void press(int id) {
        page().requireView().findViewById(id).performClick();
        idle();
    }

    private AlertDialog dialog() {
        DialogItem item = (DialogItem) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        return (AlertDialog) item.requireDialog();
    }

    private void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Checks the message shown and closes it, so that each check needs a new one. */
    private void assertMessage(String key) {
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals(Localizer.INSTANCE.localize(key), message.getText().toString());
        confirm();
    }

    private boolean signedInViewShown() {
        ViewSwitcher switcher = page().requireView().findViewById(R.id.account_view_switcher);
        return switcher.getCurrentView().getId() == R.id.signed_in_view;
    }

    private void signIn(String email, String password) {
        press(R.id.sign_in_button);
        type(R.id.email_input, email);
        type(R.id.password_input, password);
        press(R.id.sign_in_button);
    }

    private void signUp(String name, String email, String password, String confirmPw) {
        press(R.id.sign_up_button);
        type(R.id.full_name_input, name);
        type(R.id.email_input, email);
        type(R.id.password_input, password);
        type(R.id.confirm_password_input, confirmPw);
        press(R.id.sign_up_button);
    }

    private void changePassword(String current, String newPw, String confirmPw) {
        press(R.id.change_password_menu_button);
        type(R.id.current_password_input, current);
        type(R.id.new_password_input, newPw);
        type(R.id.confirm_password_input, confirmPw);
        press(R.id.change_password_button);
    }

    private void changeEmail(String name, String email, String password) {
        press(R.id.change_profile_menu_button);
        type(R.id.full_name_input, name);
        type(R.id.email_input, email);
        press(R.id.save_changes_button);
        type(R.id.password_input, password);
        press(R.id.submit_button);
    }

    @Test
    public void menuShowsSignedOutOrSignedInViewWithNameAndEmail() {
        assertFalse(signedInViewShown());
        signIn("ann@example.org", "secret1");
        assertTrue(page() instanceof AccountMenuPage);
        assertTrue(signedInViewShown());
        assertEquals("Ann", field(R.id.status_text));
        assertEquals("ann@example.org", field(R.id.detail_text));
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongCredentials() {
        signIn("ann@example.org", "");
        assertMessage("Account_Message_Enter_Email_And_Password");
        for (String[] wrong : new String[][] {{"ann@example.org", "secret2"},
                {"bob@example.org", "secret1"}, {"ann@example", "secret1"}}) {
            type(R.id.email_input, wrong[0]);
            type(R.id.password_input, wrong[1]);
            press(R.id.sign_in_button);
            assertMessage("Account_Message_Incorrect_Email_Password");
        }
        assertTrue(page() instanceof SignInPage);
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() {
        signUp("Bob", "bob@example.org", "secret9", "secret9");
        assertTrue(signedInViewShown());
        assertEquals("Bob", field(R.id.status_text));
        assertEquals("Bob", service.getCurrentUser().displayName);
    }

    @Test
    public void signUpChecksNameEmailPasswordLengthAndConfirmation() {
        signUp("", "bob@example.org", "secret9", "secret9");
        assertMessage("Account_Message_Enter_Name");
        String[][] cases = {
            {"bob@example", "secret9", "secret9", "Account_Message_Enter_Valid_Email"},
            {"bob@example.org", "short", "short", "Account_Message_Enter_Valid_Password"},
            {"bob@example.org", "secret9", "secret8", "Account_Message_Passwords_Not_Matching"},
            {"ann@example.org", "secret9", "secret9", "Account_Message_Email_Already_In_Use"},
            {"b b@example.org", "secret9", "secret9", "Account_Message_Enter_Valid_Email"}};
        for (String[] c : cases) {
            type(R.id.full_name_input, "Bob");
            type(R.id.email_input, c[0]);
            type(R.id.password_input, c[1]);
            type(R.id.confirm_password_input, c[2]);
            press(R.id.sign_up_button);
            assertMessage(c[3]);
        }
        assertTrue(page() instanceof SignUpPage);
    }

    @Test
    public void signOutAfterConfirmation() {
        signIn("ann@example.org", "secret1");
        press(R.id.sign_out_button);
        confirm();
        assertFalse(signedInViewShown());
        assertEquals(null, service.getCurrentUser());
    }

    @Test
    public void changePasswordChecksCurrentPasswordLengthAndMatch() {
        signIn("ann@example.org", "secret1");
        changePassword("wrong", "secret2", "secret2");
        assertMessage("Account_Message_Change_Password_Error");
        String[][] cases = {{"short", "short", "Account_Message_Enter_Valid_Password"},
            {"secret2", "secret3", "Account_Message_Passwords_Not_Matching"}};
        for (String[] c : cases) {
            type(R.id.new_password_input, c[0]);
            type(R.id.confirm_password_input, c[1]);
            press(R.id.change_password_button);
            assertMessage(c[2]);
        }
        type(R.id.current_password_input, "secret1");
        type(R.id.new_password_input, "secret2");
        type(R.id.confirm_password_input, "secret2");
        press(R.id.change_password_button);
        assertTrue(page() instanceof AccountMenuPage);
        assertEquals("secret2", service.getCurrentUser().password);
    }

    @Test
    public void changeDisplayNameOrGoBackUnchanged() {
        signIn("ann@example.org", "secret1");
        press(R.id.change_profile_menu_button);
        assertEquals("Ann", field(R.id.full_name_input));
        press(R.id.save_changes_button);
        assertTrue(page() instanceof AccountMenuPage);
        press(R.id.change_profile_menu_button);
        type(R.id.full_name_input, "Anne");
        press(R.id.save_changes_button);
        assertEquals("Anne", field(R.id.status_text));
    }

    @Test
    public void changeEmailAndNameAfterPasswordAndRefuseOneInUseOrInvalid() throws Exception {
        service.createUser("bob@example.org", "secret9", "Bob");
        service.signOut();
        signIn("ann@example.org", "secret1");
        changeEmail("Anne", "bob@example.org", "secret1");
        assertMessage("Account_Message_Email_Already_In_Use");
        assertEquals("Ann", service.getCurrentUser().displayName);
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        changeEmail("Ann", "ann@b@example.org", "secret1");
        assertMessage("Account_Message_Enter_Valid_Email");
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        changeEmail("Anne", "ann@example.net", "secret1");
        assertEquals("Anne", field(R.id.status_text));
        assertEquals("ann@example.net", field(R.id.detail_text));
        assertEquals("Anne", service.getCurrentUser().displayName);
    }

    @Test
    public void deleteAccountAfterConfirmationAndPassword() {
        signIn("ann@example.org", "secret1");
        press(R.id.change_profile_menu_button);
        press(R.id.delete_account_button);
        confirm();
        type(R.id.password_input, "secret1");
        press(R.id.submit_button);
        assertFalse(signedInViewShown());
        signIn("ann@example.org", "secret1");
        assertMessage("Account_Message_Incorrect_Email_Password");
    }

    @Test
    public void forgotPasswordSendsResetMailToTheRightAddress() {
        press(R.id.sign_in_button);
        type(R.id.email_input, "ann@example.org");
        press(R.id.forgot_password_button);
        type(R.id.password_input, "secret1");
        press(R.id.sign_in_button);
        press(R.id.change_password_menu_button);
        press(R.id.forgot_password_button);
        activity.onBackPressed();
        idle();
        press(R.id.change_profile_menu_button);
        press(R.id.delete_account_button);
        confirm();
        press(R.id.forgot_password_button);
        assertEquals(3, service.getResetMails().size());
        for (String mail : service.getResetMails()) {
            assertEquals("ann@example.org", mail);
        }
    }
}
