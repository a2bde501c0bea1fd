package app.config.model;

public class PublishingSettings {
    private String projectUrl;
    private String url;
    private PublishingMode publishingMode;
    private SyncOption syncOption;
    private boolean verifyGooglePlay;

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublishingMode(PublishingMode publishingMode) {
        this.publishingMode = publishingMode;
    }

    public void setSyncOption(SyncOption syncOption) {
        this.syncOption = syncOption;
    }

    public void setVerifyGooglePlay(boolean verifyGooglePlay) {
        this.verifyGooglePlay = verifyGooglePlay;
    }
}
