package app.config.video;

public class VideoSettings {
    private final CaptionList captions = new CaptionList();
    private String id;
    private String src;
    private String title;
    private String thumbnail;
    private String onlineUrl;
    private String fileName;
    private int width;
    private int height;
    private int frame;

    public void setId(String id) {
        this.id = id;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public CaptionList getCaptions() {
        return captions;
    }
}
