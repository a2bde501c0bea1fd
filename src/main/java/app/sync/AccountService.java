package app.sync;

import app.input.method.client.core.account.User;

/**
 * Interface for handling users and items in a database.
 * <br>Handles sign in, users and items.
 */
public interface AccountService 
{
    boolean isEnabled();
            
    void signIn(OperationCallback callback);
    void signOut();            
    
    String getCurrentUserId();
    
    void setItem(String key, String name, OperationCallback callback);
    void addItem(String key, String name, OperationCallback callback);
    void updateItem(String key, String name, OperationCallback callback);
    void removeItem(String key, String status, OperationCallback callback);
    void addUser(User user, OperationCallback callback);
    void deleteUser(String key, OperationCallback callback);
    void lookupUser(String key, OperationCallback callback);
    void validateUser(String key, OperationCallback callback);
    
    void readItems(String kbId, String userId, String groupId, String filter, boolean checkGroup, ItemsCallback callback);
    UserProfile getItems();    
}
