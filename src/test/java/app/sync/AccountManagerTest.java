package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AccountManagerTest
{
    @Test
    public void refusesEverythingWithoutADatabase()
    {
        AccountManager manager = new AppAccountManager(null);
        List<String> messages = new ArrayList<>();
        OperationCallback callback = (key, message) -> messages.add(message);

        assertFalse(manager.isAvailable());
        manager.addUser(null, callback);
        manager.signIn(callback);
        assertEquals("Unable to add user: database is not enabled.", messages.get(0));
        assertEquals("Unable to sign in: database is not enabled.", messages.get(1));
    }
}
