package org.renvaren.app.android.scripture.components;

import app.scripture.download.AudioDownload;

/** Told when the URL of an audio download is known. */
public interface DownloadCallback
{
    void onComplete(AudioDownload audio);
}
