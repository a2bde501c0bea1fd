package app.sync;

public interface OperationCallback 
{
    public void onResult(String key, String message);
}
