package app.common.util;

/** A file to download: its name, the audio source it comes from and, once known, its URL. */
public class DownloadItem
{
    private final String sourceId;
    private final String filename;
    private String url;

    public DownloadItem(String sourceId, String filename)
    {
        this.sourceId = sourceId;
        this.filename = filename;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public boolean hasUrl()
    {
        return url != null && !url.isEmpty();
    }
}
