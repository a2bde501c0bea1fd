/*
 * Declares what an account backend provides: signing in and out, creating and deleting users,
 * changing credentials and display name, a key-value setItem, item queries and the current
 * profile. Calls that can fail report through an OperationCallback and item reads through an
 * ItemsCallback, while isSignedIn, getCurrentUserId and getProfile return their answer directly.
 */
package app.sync;

import app.input.method.client.core.account.User;

/**
 * Interface for handling users and items in a database.
 * <br>Handles sign in, users and items.
 */
public interface AccountService 
{
    boolean isSignedIn();
            
    void signIn(OperationCallback callback);
    void signOut();            
    
    String getCurrentUserId();
    
    void setItem(String key, String value, OperationCallback callback);
    void changePassword(String currentPassword, String newPassword, OperationCallback callback);
    void signIn(String email, String password, OperationCallback callback);
    void changeEmail(String email, String password, OperationCallback callback);
    void addUser(User user, OperationCallback callback);
    void deleteUser(String password, OperationCallback callback);
    void changeDisplayName(String name, OperationCallback callback);
    void sendPasswordReset(String email, OperationCallback callback);
    
    void readItems(String kbId, String userId, String groupId, String filter, boolean checkGroup, ItemsCallback callback);
    UserProfile getProfile();    
}
