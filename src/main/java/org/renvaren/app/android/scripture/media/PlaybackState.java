package org.renvaren.app.android.scripture.media;

public enum PlaybackState
{
    OFF, PLAYING
}
