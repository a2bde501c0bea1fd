package app.config.model;

import java.util.ArrayList;

public class AudioSourceList extends ArrayList<AudioSource> {
    public AudioSource addSource(AudioSourceType type) {
        AudioSource source = new AudioSource(null);
        source.setType(type);
        add(source);
        return source;
    }

    /** The source with the id, added if it is new. */
    public AudioSource getSource(String id) {
        AudioSource source = find(id);
        if (source == null) {
            source = new AudioSource(id);
            add(source);
        }
        return source;
    }

    /** The source with the id, or null. */
    public AudioSource find(String id) {
        for (AudioSource source : this) {
            if (id != null && id.equals(source.getId()))
                return source;
        }
        return null;
    }
}
