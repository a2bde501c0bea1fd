/*
 * Holds a display name and an email that cannot change after construction, as returned by
 * AccountService.getProfile.
 */
package app.sync;

public class UserProfile 
{
    private final String displayName;
    private final String email;

    public UserProfile(String displayName, String email)
    {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName(){return displayName;}
    public String getEmail(){return email;}    
}
