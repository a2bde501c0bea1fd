package org.renvaren.app.android.scripture.components;

import org.renvaren.app.android.scripture.media.DownloadJob;

/** Told where the media file of a job is: found, to be downloaded, or nowhere. */
public interface DownloadResultListener
{
    void onFileFound(DownloadJob job);

    void onDownloadNeeded(DownloadJob job);

    void onFileNotFound(DownloadJob job);
}
