// Stands in for the Faith Comes By Hearing audio API (Digital Bible Toolkit): the call that lists
// the servers ("locations") that hold the audio files. In process, no network: it answers with the
// locations it was given for the API's address and key; an unknown address or key gets none.
package com.faithcomesbyhearing.dbt;

import com.faithcomesbyhearing.dbt.model.AudioLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dbt
{
    private static final Map<List<String>, List<AudioLocation>> locations = new HashMap<>();

    public static void addLocation(String apiUrl, String key, AudioLocation location)
    {
        locations.computeIfAbsent(Arrays.asList(apiUrl, key), k -> new ArrayList<>()).add(location);
    }

    public static List<AudioLocation> getAudioLocations(String key, String apiUrl)
    {
        return new ArrayList<>(locations.getOrDefault(Arrays.asList(apiUrl, key), new ArrayList<>()));
    }
}
