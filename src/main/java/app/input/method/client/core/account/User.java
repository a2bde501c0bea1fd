package app.input.method.client.core.account;

/**
 * The data of a sign-up: e-mail, password and display name.
 */
public class User {
    private final String email;
    private final String password;
    private final String displayName;

    public User(String email, String password, String displayName) {
        this.email = email;
        this.password = password;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }
}
