package app.sync;

/**
 * The app's account manager over the app's account service.
 */
public class AppAccountManager extends AccountManager
{
    private final AccountService database;

    public AppAccountManager(AccountService database)
    {
        this.database = database;
    }

    @Override
    public AccountService getDatabase()
    {
        return database;
    }
}
