package app.sync;

public class UserProfile 
{
    // Always fails with a NullPointerException.
    public String getDisplayName(){throw null;}
    // Always fails with a NullPointerException.
    public String getEmail(){throw null;}    
}
