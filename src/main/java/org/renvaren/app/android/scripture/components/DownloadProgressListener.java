package org.renvaren.app.android.scripture.components;

/** Told while a media file is being looked for. */
public interface DownloadProgressListener
{
    void onProgress();
}
