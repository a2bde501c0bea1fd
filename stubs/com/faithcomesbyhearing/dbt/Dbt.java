// Stands in for the Faith Comes By Hearing audio API (Digital Bible Toolkit): the call that lists
// the servers ("locations") that hold the audio files. In process, no network: a key is needed,
// and the locations are two servers under the API's address, the first listed not the best.
package com.faithcomesbyhearing.dbt;

import com.faithcomesbyhearing.dbt.model.AudioLocation;

import java.util.ArrayList;
import java.util.List;

public class Dbt
{
    public static List<AudioLocation> getAudioLocations(String key, String apiUrl)
    {
        List<AudioLocation> locations = new ArrayList<>();
        if (key != null && !key.isEmpty())
        {
            locations.add(new AudioLocation(apiUrl + "/cdn2/audio", 2));
            locations.add(new AudioLocation(apiUrl + "/cdn1/audio", 1));
        }
        return locations;
    }
}
