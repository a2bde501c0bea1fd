package app.service;

import com.faithcomesbyhearing.dbt.Dbt;
import com.faithcomesbyhearing.dbt.model.AudioLocation;

import java.util.List;

import org.renvaren.app.android.scripture.playback.AsyncLoadTask;

/** The client of the Faith Comes By Hearing audio API, set up with a source's key and address. */
public class AudioServiceClient
{
    private static String key;
    private static String url;

    public static void setKey(String value)
    {
        key = value;
    }

    public static void setUrl(String value)
    {
        url = value;
    }

    /** Runs the task, which asks {@link #getAudioLocations()} in the background. */
    public static void request(AsyncLoadTask task)
    {
        task.execute();
    }

    public static List<AudioLocation> getAudioLocations()
    {
        return Dbt.getAudioLocations(key, url);
    }
}
