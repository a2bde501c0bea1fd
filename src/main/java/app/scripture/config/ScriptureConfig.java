package app.scripture.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.config.AudioDownloadMode;
import app.common.config.SearchButtonRow;
import app.model.ProjectSettings;
import keyboard.settings.KeyboardSettings;

/** The project settings with what the scripture screens add: audio downloads and search buttons. */
public class ScriptureConfig extends ProjectSettings
{
    private AudioDownloadMode audioDownloadMode = AudioDownloadMode.NEVER;
    private final ArrayList<SearchButtonRow> searchButtonRows = new ArrayList<>();
    private final List<Long> downloadIds = new ArrayList<>();
    private final Map<String, KeyboardSettings> audioCollections = new HashMap<>();

    public AudioDownloadMode getAudioDownloadMode()
    {
        return audioDownloadMode;
    }

    public void setAudioDownloadMode(AudioDownloadMode mode)
    {
        audioDownloadMode = mode;
    }

    public ArrayList<SearchButtonRow> getSearchButtonRows()
    {
        return searchButtonRows;
    }

    /** The ids of the downloads handed to Android's DownloadManager. */
    public List<Long> getDownloadIds()
    {
        return downloadIds;
    }

    public void addDownloadId(long id)
    {
        downloadIds.add(id);
    }

    /** The audio collections by id; none is defined. */
    public Map<String, KeyboardSettings> getAudioCollections()
    {
        return audioCollections;
    }
}
