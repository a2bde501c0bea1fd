package app.config.model;

import java.util.EnumSet;
import java.util.Set;

/** A place the chapter audio comes from. */
public class AudioSource {
    private final String id;
    private final Set<AccessMethod> accessMethods = EnumSet.noneOf(AccessMethod.class);
    private AudioSourceType type;
    private String key;
    private String name;
    private String folder;
    private String address;
    private String damId;
    private boolean isDefault;

    public AudioSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public AudioSourceType getType() {
        return type;
    }

    public void setType(AudioSourceType type) {
        this.type = type;
    }

    public Set<AccessMethod> getAccessMethods() {
        return accessMethods;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /** The address the audio is fetched from. */
    public String getUrl() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDamId(String damId) {
        this.damId = damId;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
