package app.config.video;

import java.util.ArrayList;

public class VideoList extends ArrayList<VideoSettings> {
    public VideoSettings addVideo() {
        VideoSettings video = new VideoSettings();
        add(video);
        return video;
    }
}
