package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.activity.App;
import app.input.method.client.core.account.User;

@RunWith(RobolectricTestRunner.class)
public class AppAccountManagerTest {

    @Test
    public void managerSignsUpReadsTheUsersItemsAndSignsInOverTheAppsService() {
        App app = (App) RuntimeEnvironment.getApplication();
        AccountManager manager = app.getAccountManager();
        List<String> failures = new ArrayList<>();
        OperationCallback failed = (code, detail) -> failures.add(code);

        assertFalse(manager.isAvailable());
        manager.signIn(failed);
        assertEquals("[ERROR_USER_NOT_FOUND]", failures.toString());

        manager.addUser(new User("ann@example.org", "secret1", "Ann"), failed);
        manager.signIn(failed);
        assertTrue(manager.isAvailable());
        app.getAccountService().setItem("kb-1", "words", failed);
        Map<String, String> items = new HashMap<>();
        manager.readItems("kb-1", manager.getCurrentUserId(), null, null, false, items::put);
        assertEquals("{kb-1=words}", items.toString());
        assertEquals(1, failures.size());
    }
}
