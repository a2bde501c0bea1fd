package org.renvaren.app.android.scripture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.activity.App;
import app.fragments.DialogItem;
import app.model.config.menu.MenuEntry;

/**
 * The start from the manifest, the drawer built from the definition, and the message dialog's OK.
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
    public void messageOkRunsItsCallback() {
        ScriptureActivity activity = start();
        boolean[] done = {false};
        activity.showMessageDialog("", "Continue", () -> done[0] = true, false);
        idle();
        DialogItem item = (DialogItem) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        ((AlertDialog) item.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(done[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message"));
    }
}
