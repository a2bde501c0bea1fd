// Stands in for the Faith Comes By Hearing audio API's location record (a server that holds
// the audio files, with its priority: the lower, the better).
package com.faithcomesbyhearing.dbt.model;

public class AudioLocation
{
    private final String baseUrl;
    private final int priority;

    public AudioLocation(String baseUrl, int priority)
    {
        this.baseUrl = baseUrl;
        this.priority = priority;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public int getPriority()
    {
        return priority;
    }
}
