package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import app.common.config.UserSettings;
import app.config.writing.WritingSystem;
import app.fragments.DialogItem;
import app.model.ProjectSettings;
import app.model.config.settings.SettingEntry;
import d.a.a.a.a.popup.TextSettingsPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.Slider;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsShareMenuMessageTest {
    private static final String STORE_PAGE =
            "play.google.com/store/apps/details?id=org.renvaren.app.android.scripture";
    private ActivityController<ScriptureActivity> controller;
    private ScriptureActivity activity;
    private ProjectSettings project;
    private UserSettings store;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(ScriptureActivity.class).setup();
        activity = controller.get();
        project = activity.getAppModel().getProject();
        store = project.getSettings();
    }

    private Fragment find(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void pick(int itemId) {
        activity.getNavigationView().getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private TextView row(int index) {
        LinearLayout list = find("Fragment-Settings").getView().findViewById(R.id.settings_list);
        return (TextView) list.getChildAt(index);
    }

    private ListView options() {
        return ((AlertDialog) ((DialogFragment) find("Fragment-Settings-List")).getDialog()).getListView();
    }

    private void chooseOption(int index) {
        ListView options = options();
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
    }

    @Test
    public void listSettingIsStoredAndTheLanguageSwitchesTheScreen() {
        WritingSystem disabled = new WritingSystem("fr");
        disabled.setEnabled(false);
        project.getWritingSystems().add(disabled);
        pick(R.id.menu_settings);
        row(1).performClick();
        chooseOption(1);
        assertTrue(store.getBoolean("keep-screen-on", false));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("Keep the screen on\nOn", row(1).getText().toString());
        assertNull(find("Fragment-Settings-List"));

        row(0).performClick();
        assertEquals(2, options().getAdapter().getCount());
        chooseOption(1);
        assertEquals("ar", store.getString("interface-language", null));
        assertEquals("لغة الواجهة", row(0).getText().toString().split("\n")[0]);
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());

        // Turned, the screen is made again with the list still open, and a choice is still stored
        row(1).performClick();
        activity = controller.recreate().get();
        chooseOption(0);
        assertFalse(store.getBoolean("keep-screen-on", true));
    }

    @Test
    public void timeDialogStoresAnyTimeEntry() {
        activity.getAppModel().getSettingEntries().set(2, new SettingEntry("reminder", "Reminder",
                SettingEntry.Type.TIME, Arrays.asList("08:30"), Collections.emptyList()));
        pick(R.id.menu_settings);
        row(2).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ((DialogFragment) find("Fragment-Settings-Time")).getDialog();
        dialog.updateTime(21, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("21:05", store.getString("reminder", null));
        assertEquals("Reminder\n21:05", row(2).getText().toString());
    }

    @Test
    public void shareSendsTheStoreLinkAndTheFileAfterThePermission() throws Exception {
        pick(R.id.menu_share);
        View page = find("Fragment-Share").getView();
        page.findViewById(R.id.share_link_button).performClick();
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        page.findViewById(R.id.share_file_button).performClick();
        assertEquals(203, shadowOf(activity).getLastRequestedPermission().requestCode);
        next(); // the permission dialog
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.getApplicationInfo().sourceDir = File.createTempFile("app", ".apk").getPath();
        // The public folders lie in the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        activity.onRequestPermissionsResult(203, new String[] {permission},
                new int[] {PackageManager.PERMISSION_GRANTED});
        send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.toString().endsWith(".apk"));
        // Another app may read it only through a content address
        assertEquals("content", file.getScheme());
        assertTrue(activity.getContentResolver().openInputStream(file) != null);
    }

    @Test
    public void menuEntriesOpenLinksWithASchemeAndDial() {
        pick(1000);
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.org", web.getDataString());
        pick(1001);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
    }

    @Test
    public void facebookAndStoreFallBackToTheWebWhenNoAppAnswers() {
        shadowOf(activity.getApplication()).checkActivities(true);
        for (String url : new String[] {"https://www.facebook.com/example", "http://" + STORE_PAGE}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        }
        pick(1002);
        assertEquals("https://www.facebook.com/example", next().getDataString());
        pick(1003);
        assertEquals("http://" + STORE_PAGE, next().getDataString());
    }

    @Test
    public void popupSlidersWithinTheDefinitionLimitsAndThemesReachTheActivity() {
        project.addMainFeature("text-size-min", "24");
        project.addMainFeature("text-size-max", "48");
        pick(R.id.menu_text_settings);
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        LinearLayout layout = window.getContentView().findViewById(R.id.popup_layout);
        Slider size = (Slider) ((LinearLayout) layout.getChildAt(0)).getChildAt(1);
        Slider spacing = (Slider) ((LinearLayout) layout.getChildAt(1)).getChildAt(1);
        assertEquals(24, size.getMin());
        assertEquals(48, size.getMax());
        assertEquals(24, size.getProgress());
        assertEquals("24", ((TextView) ((LinearLayout) layout.getChildAt(0)).getChildAt(2)).getText().toString());
        assertEquals(100, spacing.getMin());
        assertEquals(200, spacing.getMax());

        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        size.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        spacing.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        assertEquals(size.getProgress(), store.getInt("text-size", 0));
        assertEquals(125, project.getLineSpacing());
        shadowOf(Looper.getMainLooper()).idle();
        TextView verse = (TextView) ((LinearLayout) activity.findViewById(R.id.verses)).getChildAt(0);
        assertEquals(size.getProgress(), verse.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(1.25f, verse.getLineSpacingMultiplier(), 0.001);

        layout.getChildAt(2).findViewWithTag("Dark").performClick();
        assertEquals("Dark", project.getColorTheme());
        assertFalse(window.isShowing());

        TextView label = new TextView(activity);
        new TextSettingsPopup(activity, activity.getAppModel())
                .applyTextStyle(label, project.getStyleMap().get("ui.share.button"));
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(Color.parseColor("#1A237E"), ((ColorDrawable) label.getBackground()).getColor());
    }

    @Test
    public void messagesShowOneAtATimeAndNotBeforeTheAppIsInitialised() {
        activity.showAlert("Title", "First");
        find("Fragment-Message");
        activity.showErrorMessage("Error", "Second");
        find("Fragment-Message");
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogItem).count());
        activity.updateMessageProgress(40);
        AlertDialog dialog = (AlertDialog) ((DialogItem) find("Fragment-Message")).getDialog();
        assertEquals("Second 40%", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        activity.dismissMessage();
        assertNull(find("Fragment-Message"));
        activity.getApp().setInitialized(false);
        activity.showInfo("Too early");
        assertNull(find("Fragment-Message"));
    }
}
