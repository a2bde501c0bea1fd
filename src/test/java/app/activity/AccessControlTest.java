package app.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import app.config.xml.AppDefinition;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccessControlTest {
    private static final String MODE = "mode=\"any device\"";
    private static final String LENGTH = "<feature name=\"access-code-length\" value=\"8\"/>";
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("scripture-app", 0);
    private ActivityController<ScriptureActivity> controller;
    private ScriptureActivity activity;

    /** Starts the app over the shipped definition with each text replaced by the next one. */
    private void start(String... edits) throws Exception {
        String xml = new String(app.getAssets().open(AppDefinition.FILE_NAME).readAllBytes(), UTF_8);
        for (int i = 0; i < edits.length; i += 2) {
            xml = xml.replace(edits[i], edits[i + 1]);
        }
        app.setAppHolder(AppDefinition.parse(new ByteArrayInputStream(xml.getBytes(UTF_8))));
        controller = Robolectric.buildActivity(ScriptureActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The system makes the screen again, as on a rotation, with its dialogs. */
    private void recreate() {
        activity = controller.recreate().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends Fragment> T page(String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private boolean isOpen() {
        return page("Fragment-Main") != null;
    }

    /** Presses OK on the message shown and returns its text. */
    private String okMessage() {
        AlertDialog message = (AlertDialog) ((DialogFragment) page("Fragment-Message")).getDialog();
        String text = ((TextView) message.findViewById(android.R.id.message)).getText().toString();
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return text;
    }

    private void assertMessageThenClosed(String text) {
        assertEquals(text, okMessage());
        assertTrue(activity.isFinishing());
        assertFalse(isOpen());
    }

    private static void androidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    private static <T extends View> T find(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) find(page, id)).getText().toString();
    }

    private void submit(Fragment page, int field, String text, int button) {
        ((EditText) find(page, field)).setText(text);
        find(page, button).performClick();
        idle();
    }

    private void drawer(int item) {
        activity.getNavigationView().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void restrictedDevicesOpenOnlyForListedOnes() throws Exception {
        // The phone refuses its serial and telephony id to an app without privileged rights
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        androidId("3f9a1c7e52d04b68");
        start(MODE, "mode=\"restricted devices\"");
        assertTrue(isOpen());
        assertEquals("Office tablet", app.getDeviceSession().getDeviceName());

        androidId("0011223344");
        start(MODE, "mode=\"restricted devices\"");
        assertMessageThenClosed("This device (00 11 22 33 44) may not open this app.");
    }

    @Test
    public void codeRequiredRefusesWrongCodesAndCancelCloses() throws Exception {
        start(MODE, "mode=\"code required\"");
        recreate();
        assertMessageThenClosed("Device ID not found");

        androidId("0011223344");
        prefs.edit().putString("access-code", "12345678").apply();
        start(MODE, "mode=\"code required\"");
        recreate();
        DialogFragment dialog = page("Fragment-Users-Input-Access-Code");
        assertEquals("0011223344", text(dialog, R.id.access_device_id));
        submit(dialog, R.id.access_code_input, "87654321", R.id.access_code_ok);
        assertTrue(dialog.isAdded());
        assertEquals("12345678", prefs.getString("access-code", ""));
        assertFalse(isOpen());
        find(dialog, R.id.access_code_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerFormChecksRequiredDetailsAndRecordsTheUser() throws Exception {
        start(MODE, "mode=\"register\"");
        Fragment form = page("Fragment-Users-Register");
        EditText name = (EditText) ((ViewGroup) find(form, R.id.user_form_fields)).getChildAt(0);
        assertEquals("Name", name.getHint().toString());
        find(form, R.id.user_form_ok).performClick();
        assertNotNull(name.getError());
        assertEquals("", prefs.getString("registered-user-id", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());

        name.setText("Ann");
        find(form, R.id.user_form_ok).performClick();
        idle();
        assertTrue(isOpen());
        assertTrue(activity.getSupportActionBar().isShowing());
        start(MODE, "mode=\"register\"");
        assertTrue(isOpen());
    }

    @Test
    public void calculatorComputesAndItsCodeOpensTheApp() throws Exception {
        start(MODE, "mode=\"calculator\"", LENGTH, LENGTH + "<feature name=\"calculator-code\" value=\"1234\"/>");
        Fragment calc = page("Fragment-Calculator");
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        ViewGroup keys = find(calc, R.id.calculator_keys);
        String[][] sums = {{"12+3×2=", "30"}, {"7÷2−1=", "2.5"}, {"9−C", "0"}, {"1234=", "1234"}};
        for (String[] sum : sums) {
            assertFalse(isOpen());
            for (char key : sum[0].toCharArray()) {
                for (int i = 0; i < keys.getChildCount(); i++) {
                    if (((TextView) keys.getChildAt(i)).getText().toString().equals(String.valueOf(key))) {
                        keys.getChildAt(i).performClick();
                    }
                }
            }
            assertEquals(sum[1], text(calc, R.id.calculator_display));
            idle();
        }
        assertTrue(isOpen());
    }

    @Test
    public void permissionIsExplainedRequestedAndAGrantChecksAgain() throws Exception {
        start(LENGTH, LENGTH + "<feature name=\"permission-required\" value=\"true\"/>");
        assertEquals("The app needs to read the device ID to check your access.", okMessage());
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(isOpen());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(200, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(isOpen());
    }

    @Test
    public void pinOpensAddUserFormAndUserList() throws Exception {
        androidId("3f9a1c7e52d04b68");
        start(MODE, "mode=\"code required\"");
        assertTrue(isOpen());
        drawer(R.id.menu_users);
        submit(page("Fragment-PIN-Entry"), R.id.pin_input, "1111", R.id.pin_ok);
        assertNull(page("Fragment-Users-Add"));
        submit(page("Fragment-PIN-Entry"), R.id.pin_input, "4826", R.id.pin_ok);
        Fragment form = page("Fragment-Users-Add");
        ((EditText) ((ViewGroup) find(form, R.id.user_form_fields)).getChildAt(0)).setText("Ann");
        submit(form, R.id.user_form_device_id, "0011223344", R.id.user_form_ok);
        assertTrue(text(form, R.id.user_form_access_code).matches("[0-9]{8}"));

        drawer(R.id.menu_user_list);
        submit(page("Fragment-PIN-Entry"), R.id.pin_input, "4826", R.id.pin_ok);
        ListFragment list = page("Fragment-Users-List");
        assertEquals("Ann, 0011223344", list.getListAdapter().getItem(0));
    }

    @Test
    public void expiryByDaysAndByDateClosesOnlyFromTheLimit() throws Exception {
        String days = "<expiry-days value=\"365\"/>";
        prefs.edit().putString("start-date", day(-365)).apply();
        start();
        assertMessageThenClosed("This app has expired.");
        prefs.edit().putString("start-date", day(-364)).apply();
        start();
        assertTrue(isOpen());

        String date = "type=\"date\" stop-on-expiry=\"true\"><expiry-date value=\"";
        start("type=\"days\" stop-on-expiry=\"true\">", date + day(1) + "\"/>", days, "");
        assertTrue(isOpen());
        start("type=\"days\" stop-on-expiry=\"true\">", date + day(0) + "\"/>", days, "");
        assertMessageThenClosed("This app has expired.");
    }

    @Test
    public void accessCodeHasTheConfiguredLengthAndFollowsTheDeviceId() throws Exception {
        String algorithm = "<feature name=\"access-code-algorithm\" value=\"B\"/>";
        for (String[] each : new String[][] {{"A", "6"}, {"B", "10"}}) {
            start(algorithm, algorithm.replace("B", each[0]), LENGTH, LENGTH.replace("8", each[1]));
            String code = activity.computeAccessCode("0011223344");
            assertEquals(Integer.parseInt(each[1]), code.length());
            assertNotEquals(code, activity.computeAccessCode("3f9a1c7e52d04b68"));
        }
    }
}
