package app.common.config;

/** The audio file of a chapter: its name, the audio source that has it, and where it was found. */
public class AudioFile
{
    private final String filename;
    private final String sourceId;
    private String assetPath;
    private String localPath;
    private boolean downloaded;

    public AudioFile(String filename, String sourceId)
    {
        this.filename = filename;
        this.sourceId = sourceId;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public boolean hasAssetPath()
    {
        return assetPath != null;
    }

    public String getAssetPath()
    {
        return assetPath;
    }

    public void setAssetPath(String assetPath)
    {
        this.assetPath = assetPath;
    }

    public boolean hasLocalPath()
    {
        return localPath != null;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setDownloaded(boolean downloaded)
    {
        this.downloaded = downloaded;
    }
}
