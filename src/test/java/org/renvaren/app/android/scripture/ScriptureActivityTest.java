package org.renvaren.app.android.scripture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.activity.App;
import app.fragments.DialogItem;
import app.config.model.menu.MenuItemType;
import app.config.xml.AppDefinition;
import app.model.AppHolder;
import app.model.config.RestrictionType;
import app.model.config.menu.MenuEntry;

/**
 * The start from the manifest, the drawer built from the definition, and the message dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptureActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ScriptureActivity start() {
        ScriptureActivity activity = Robolectric.buildActivity(ScriptureActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void startShowsMainContentAndDefinitionMenu() {
        ScriptureActivity activity = start();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Main"));
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());

        List<MenuEntry> entries = ((App) activity.getApplication()).getAppHolder().getProject().getMenuEntries();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertFalse(entries.isEmpty());
        for (int i = 0; i < entries.size(); i++) {
            assertEquals(entries.get(i).getTitle("en"), menu.findItem(1000 + i).getTitle().toString());
        }
        assertNotNull(menu.findItem(R.id.menu_settings));
    }

    @Test
    public void webLinkEntryStartsViewIntent() {
        ScriptureActivity activity = start();
        List<MenuEntry> entries = ((App) activity.getApplication()).getAppHolder().getProject().getMenuEntries();
        int index = 0;
        while (entries.get(index).getType() != MenuItemType.LINK || entries.get(index).getUrl("en").startsWith("tel:")) {
            index++;
        }
        String url = entries.get(index).getUrl("en");
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(1000 + index, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url.contains(":") ? url : "http://" + url, started.getDataString());

        for (index = 0; !entries.get(index).getUrl("en").startsWith("tel:"); index++) {
        }
        drawer.getMenu().performIdentifierAction(1000 + index, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(entries.get(index).getUrl("en"), started.getDataString());
    }

    /** Shows that the start stops: no main content, a message whose OK closes the app. */
    private static void assertStoppedWithMessage(ScriptureActivity activity, String message) {
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Main"));
        DialogItem item = (DialogItem) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        AlertDialog dialog = (AlertDialog) item.getDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredAppShowsNoticeAndCloses() {
        RuntimeEnvironment.getApplication().getSharedPreferences("scripture-app", Context.MODE_PRIVATE)
                .edit().putString("start-date", "2000-01-01").commit();
        assertStoppedWithMessage(start(), "This app has expired.");
    }

    @Test
    public void unlistedDeviceIsRefused() {
        AppHolder model = AppDefinition.read(RuntimeEnvironment.getApplication().getAssets());
        model.getProject().getSecurity().setMode(RestrictionType.RESTRICTED_DEVICES);
        ((App) RuntimeEnvironment.getApplication()).setAppHolder(model);
        assertStoppedWithMessage(start(), "This device (");
    }

    @Test
    public void alertShowsMessageAndOkRunsCallback() {
        ScriptureActivity activity = start();
        activity.showAlert("Title", "Something happened");
        idle();
        DialogItem item = (DialogItem) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        assertTrue(item.getDialog().isShowing());

        boolean[] done = {false};
        activity.showMessageDialog("", "Continue", () -> done[0] = true, false);
        idle();
        item = (DialogItem) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        ((AlertDialog) item.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(done[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message"));
    }
}
