/*
 * Forwards account calls to the AccountService that a subclass supplies through getDatabase,
 * checking each time that a service exists. Without one, isAvailable returns false and
 * getCurrentUserId returns null. Under the same condition, readItems, addUser and signIn send a
 * fixed message to the callback, if one is given, in place of the call.
 */
package app.sync;

import app.input.method.client.core.account.User;

/**
 * Handles user accounts.
 */
public abstract class AccountManager 
{        
    private boolean hasDatabase() 
    {
        return getDatabase() != null;
    }
    
    public abstract AccountService getDatabase();
        
    public boolean isAvailable()
    {     
        // Both a service and a signed-in state are required; with no service isSignedIn is never
        // called.
        boolean available = hasDatabase();
        if (available) 
        {
            available = getDatabase().isSignedIn();
        }        
        return available;
    }
    
    public String getCurrentUserId()
    {        
        return hasDatabase() ? getDatabase().getCurrentUserId() : null;
    }
    
    public void readItems(String kbId, String userId, String groupId, String filter, boolean checkGroup, ItemsCallback callback) 
    {        
        if (hasDatabase()) 
        {
            getDatabase().readItems(kbId, userId, groupId, filter, checkGroup, callback);
        } 
        else if (callback != null) 
        {
            // The key argument is null and only the message describes why nothing was read.
            callback.onItems(null, "Unable to read items: database is not enabled.");
        }
    }
    
    public void addUser(User user, OperationCallback callback)
    {        
        if (hasDatabase()) 
        {            
            getDatabase().addUser(user, callback);
        } 
        else if (callback != null) 
        {            
            // The error code is passed as null, so only the detail text carries the failure.
            callback.onResult(null, "Unable to add user: database is not enabled.");            
        }        
    }
    
    public void signIn(OperationCallback callback)
    {
        if (hasDatabase()) 
        {
            getDatabase().signIn(callback);
        } 
        else if (callback != null) 
        {
            callback.onResult(null, "Unable to sign in: database is not enabled.");
        }
    }
}
