package app.common.config;

/** When the audio of a chapter is downloaded without asking. */
public enum AudioDownloadMode
{
    NEVER, AUTOMATIC, AUTOMATIC_IF_WIFI
}
