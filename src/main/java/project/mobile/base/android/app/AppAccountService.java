package project.mobile.base.android.app;

import java.util.Map;

import app.cloud.HostedAccounts;
import app.input.method.client.core.account.User;
import app.sync.AccountService;
import app.sync.ItemsCallback;
import app.sync.OperationCallback;
import app.sync.UserProfile;

/**
 * The app's accounts, kept by the hosted sign-in and database service. A callback hears of
 * failures only; a completed account change is told to the listener (the activity).
 */
public class AppAccountService implements AccountService {

    public interface Listener {
        /** @param login True after a sign-in or sign-up. */
        void onAccountChanged(boolean login);
    }

    private interface Request {
        void run() throws HostedAccounts.Failure;
    }

    private final HostedAccounts backend;
    private Listener listener;

    public AppAccountService(HostedAccounts backend) {
        this.backend = backend;
    }

    public HostedAccounts getBackend() {
        return backend;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean attempt(OperationCallback callback, Request request) {
        try {
            request.run();
            return true;
        } catch (HostedAccounts.Failure failure) {
            if (callback != null) {
                callback.onResult(failure.code, failure.getMessage());
            }
            return false;
        }
    }

    private void change(OperationCallback callback, boolean login, Request request) {
        if (attempt(callback, request) && listener != null) {
            listener.onAccountChanged(login);
        }
    }

    @Override
    public boolean isSignedIn() {
        return backend.getCurrentUser() != null;
    }

    /** Succeeds while the service's session has a signed-in user. */
    @Override
    public void signIn(OperationCallback callback) {
        attempt(callback, backend::requireUser);
    }

    @Override
    public void signOut() {
        backend.signOut();
    }

    @Override
    public String getCurrentUserId() {
        return isSignedIn() ? backend.getCurrentUser().uid : null;
    }

    @Override
    public void setItem(String key, String value, OperationCallback callback) {
        attempt(callback, () -> backend.setItem(key, value));
    }

    @Override
    public void changePassword(String currentPassword, String newPassword, OperationCallback callback) {
        change(callback, false, () -> {
            backend.reauthenticate(currentPassword);
            backend.updatePassword(newPassword);
        });
    }

    @Override
    public void signIn(String email, String password, OperationCallback callback) {
        change(callback, true, () -> backend.signIn(email, password));
    }

    /** Changes the e-mail after the password is re-entered. */
    @Override
    public void changeEmail(String email, String password, OperationCallback callback) {
        change(callback, false, () -> {
            backend.reauthenticate(password);
            backend.updateEmail(email);
        });
    }

    /** Signs up. */
    @Override
    public void addUser(User user, OperationCallback callback) {
        change(callback, true, () -> backend.createUser(
                user.getEmail(), user.getPassword(), user.getDisplayName()));
    }

    @Override
    public void deleteUser(String password, OperationCallback callback) {
        change(callback, false, () -> {
            backend.reauthenticate(password);
            backend.deleteUser();
        });
    }

    @Override
    public void changeDisplayName(String name, OperationCallback callback) {
        change(callback, false, () -> backend.updateDisplayName(name));
    }

    @Override
    public void sendPasswordReset(String email, OperationCallback callback) {
        attempt(callback, () -> backend.sendPasswordResetEmail(email));
    }

    /** Hands each of the user's items to the callback as (key, value). */
    @Override
    public void readItems(String kbId, String userId, String groupId, String filter,
            boolean checkGroup, ItemsCallback callback) {
        for (Map.Entry<String, String> item : backend.getItems(userId).entrySet()) {
            callback.onItems(item.getKey(), item.getValue());
        }
    }

    /** @return The signed-in user's profile, null when signed out. */
    @Override
    public UserProfile getProfile() {
        HostedAccounts.Account user = backend.getCurrentUser();
        return user == null ? null : new UserProfile(user.displayName, user.email);
    }
}
