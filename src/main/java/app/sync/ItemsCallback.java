/*
 * Receives readItems results; AccountManager passes a null key and an explaining message when it
 * has no service.
 */
package app.sync;

public interface ItemsCallback 
{
    public void onItems(String key, String message);
}
