package app.common.media;

import app.common.util.DownloadItem;

/** A video file to download. */
public class VideoItem extends DownloadItem
{
    public VideoItem(String sourceId, String filename)
    {
        super(sourceId, filename);
    }
}
