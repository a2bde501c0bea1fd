package app.activity;

/**
 * Information about the app's servers; no member is read yet.
 */
public class BackendInfo {
}
