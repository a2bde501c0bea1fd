package org.renvaren.app.android.scripture.media;

/** Whether the library has been loaded. */
public enum LoadingState
{
    NOT_LOADED, LOADED
}
