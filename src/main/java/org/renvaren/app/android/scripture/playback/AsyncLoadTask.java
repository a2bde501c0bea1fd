package org.renvaren.app.android.scripture.playback;

import android.os.AsyncTask;

import com.faithcomesbyhearing.dbt.model.AudioLocation;

import java.util.List;

import app.service.AudioServiceClient;
import app.scripture.download.AudioDownload;
import org.renvaren.app.android.scripture.components.DownloadCallback;

/** Asks the audio service where an audio file is and gives it the URL on the best location. */
public class AsyncLoadTask extends AsyncTask<Void, Void, List<AudioLocation>>
{
    private final PlaybackFragment fragment;
    private final AudioDownload audio;
    private final DownloadCallback callback;

    public AsyncLoadTask(PlaybackFragment fragment, AudioDownload audio, DownloadCallback callback)
    {
        this.fragment = fragment;
        this.audio = audio;
        this.callback = callback;
    }

    @Override
    protected List<AudioLocation> doInBackground(Void... params)
    {
        return AudioServiceClient.getAudioLocations();
    }

    @Override
    protected void onPostExecute(List<AudioLocation> locations)
    {
        fragment.dismissProgressDialog();
        if (!locations.isEmpty())
        {
            fragment.sortByPriority(locations);
            audio.setUrl(locations.get(0).getBaseUrl() + "/" + audio.getFilename());
            callback.onComplete(audio);
        }
    }
}
