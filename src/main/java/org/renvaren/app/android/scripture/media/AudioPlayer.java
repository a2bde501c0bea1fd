package org.renvaren.app.android.scripture.media;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one audio file or stream at a time with Android's MediaPlayer. */
public class AudioPlayer
{
    private MediaPlayer mediaPlayer;
    private PlaybackState state = PlaybackState.OFF;
    private PlaybackState savedState = PlaybackState.OFF;

    /** @param path a file path or a URL */
    public void play(String path) throws IOException
    {
        stop();
        mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        }
        catch (IOException e)
        {
            mediaPlayer.release();
            mediaPlayer = null;
            throw e;
        }
        mediaPlayer.start();
        state = PlaybackState.PLAYING;
    }

    /** Stops and releases the player; the state it had is kept as the saved state. */
    public void stop()
    {
        savedState = state;
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = PlaybackState.OFF;
    }

    public PlaybackState getState()
    {
        return state;
    }

    public PlaybackState getSavedState()
    {
        return savedState;
    }

    public boolean isReady()
    {
        return mediaPlayer != null;
    }

    public MediaPlayer getMediaPlayer()
    {
        return mediaPlayer;
    }

    /** There is no second player (for a second text's audio) yet. */
    public MediaPlayer getSecondaryMediaPlayer()
    {
        return null;
    }
}
