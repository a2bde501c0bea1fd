/*
 * Receives the outcome of an account operation as an error code plus detail text.
 */
package app.sync;

public interface OperationCallback 
{
    public void onResult(String errorCode, String errorDetail);
}
