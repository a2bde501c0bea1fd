/*
 * Stands in for the hosted sign-in and database service behind AppAccountService: users
 * (e-mail, password, display name) and each user's items are kept in memory, requests are
 * checked and refused with the service's error codes, password-reset mails are recorded.
 */
package app.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HostedAccounts {

    public static class Failure extends Exception {
        public final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Account {
        public final String uid;
        public String email;
        public String password;
        public String displayName;

        Account(String uid, String email, String password, String displayName) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.displayName = displayName;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Map<String, String>> items = new HashMap<>();
    private final List<String> resetMails = new ArrayList<>();
    private Account current;
    private int lastId;

    public Account getCurrentUser() {
        return current;
    }

    public List<String> getResetMails() {
        return resetMails;
    }

    public void createUser(String email, String password, String displayName) throws Failure {
        checkFree(email);
        current = new Account("user" + ++lastId, email, password, displayName);
        accounts.put(email.toLowerCase(), current);
    }

    public void signIn(String email, String password) throws Failure {
        Account account = find(email);
        checkPassword(account, password);
        current = account;
    }

    public void signOut() {
        current = null;
    }

    public Account requireUser() throws Failure {
        if (current == null) {
            throw new Failure("ERROR_USER_NOT_FOUND", "No user is signed in.");
        }
        return current;
    }

    public void reauthenticate(String password) throws Failure {
        checkPassword(requireUser(), password);
    }

    public void updatePassword(String password) throws Failure {
        requireUser().password = password;
    }

    public void updateDisplayName(String displayName) throws Failure {
        requireUser().displayName = displayName;
    }

    public void updateEmail(String email) throws Failure {
        Account account = requireUser();
        checkFree(email);
        accounts.remove(account.email.toLowerCase());
        account.email = email;
        accounts.put(email.toLowerCase(), account);
    }

    public void deleteUser() throws Failure {
        accounts.remove(requireUser().email.toLowerCase());
        items.remove(current.uid);
        current = null;
    }

    public void sendPasswordResetEmail(String email) throws Failure {
        find(email);
        resetMails.add(email);
    }

    public void setItem(String key, String value) throws Failure {
        String uid = requireUser().uid;
        if (!items.containsKey(uid)) {
            items.put(uid, new LinkedHashMap<String, String>());
        }
        items.get(uid).put(key, value);
    }

    public Map<String, String> getItems(String uid) {
        return items.containsKey(uid) ? items.get(uid) : new HashMap<String, String>();
    }

    private void checkEmail(String email) throws Failure {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+")) {
            throw new Failure("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }

    private void checkFree(String email) throws Failure {
        checkEmail(email);
        if (accounts.containsKey(email.toLowerCase())) {
            throw new Failure("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account.");
        }
    }

    private Account find(String email) throws Failure {
        checkEmail(email);
        Account account = accounts.get(email.toLowerCase());
        if (account == null) {
            throw new Failure("ERROR_USER_NOT_FOUND", "There is no user with this email address.");
        }
        return account;
    }

    private void checkPassword(Account account, String password) throws Failure {
        if (!account.password.equals(password)) {
            throw new Failure("ERROR_WRONG_PASSWORD", "The password is invalid.");
        }
    }
}
