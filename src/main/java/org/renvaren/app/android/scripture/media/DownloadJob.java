package org.renvaren.app.android.scripture.media;

import app.common.config.AudioFile;
import app.common.media.VideoItem;
import app.config.model.AudioSource;
import app.scripture.model.Book;

/** A media file to find, and download when it is not found. */
public class DownloadJob
{
    public enum MediaType
    {
        AUDIO, VIDEO
    }

    private final Book book;
    private final AudioSource audioSource;
    private final AudioFile audioFile;
    private final VideoItem video;
    private final MediaType mediaType;

    public DownloadJob(Book book, AudioSource audioSource, AudioFile audioFile, VideoItem video, boolean isVideo)
    {
        this.book = book;
        this.audioSource = audioSource;
        this.audioFile = audioFile;
        this.video = video;
        this.mediaType = isVideo ? MediaType.VIDEO : MediaType.AUDIO;
    }

    public Book getBook()
    {
        return book;
    }

    public AudioSource getAudioSource()
    {
        return audioSource;
    }

    public AudioFile getAudioFile()
    {
        return audioFile;
    }

    public VideoItem getVideo()
    {
        return video;
    }

    public MediaType getMediaType()
    {
        return mediaType;
    }
}
