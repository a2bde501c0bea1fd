package org.renvaren.app.android.scripture.media;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.activity.util.FileUtils;
import app.common.media.VideoItem;
import app.common.util.FileHelper;
import app.config.model.AudioSource;
import app.scripture.model.Book;
import org.renvaren.app.android.scripture.components.DownloadProgressListener;

/** Knows the folders where audio files are kept and looks for files in them. */
public class AudioManager
{
    private final File baseFolder;

    public AudioManager(Context context)
    {
        File external = context.getExternalFilesDir(null);
        baseFolder = external != null ? external : context.getFilesDir();
    }

    /**
     * A source's folder is its definition's folder: a path on the device when absolute,
     * otherwise a folder under the app's audio folder (named after the source when none is given).
     */
    public String getAudioFolder(AudioSource source)
    {
        String folder = source.getFolder();
        if (folder == null || folder.isEmpty())
        {
            folder = source.getId();
        }
        return folder.startsWith("/") ? folder : FileUtils.combinePaths(baseFolder.getPath(), "audio", folder);
    }

    public void createNoMediaFile(String dir)
    {
        try
        {
            new File(dir, ".nomedia").createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /** @return the path of the file in the source's folder, or null when it is not there */
    public String findAudioFile(Book book, AudioSource source, String fileName, DownloadProgressListener listener)
    {
        if (listener != null)
        {
            listener.onProgress();
        }
        String path = FileUtils.combinePath(getAudioFolder(source), fileName);
        return FileHelper.exists(path) ? path : null;
    }

    public String findVideoFile(VideoItem video, DownloadProgressListener listener)
    {
        String path = FileUtils.combinePaths(baseFolder.getPath(), "video", video.getFilename());
        return FileHelper.exists(path) ? path : null;
    }
}
