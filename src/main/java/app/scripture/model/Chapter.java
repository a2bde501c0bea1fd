package app.scripture.model;

import java.util.List;

import app.common.config.AudioFile;

/** A chapter: its number, verses and audio file. */
public class Chapter
{
    private final int number;
    private final List<String> verses;
    private final AudioFile audioFile;

    public Chapter(int number, List<String> verses, AudioFile audioFile)
    {
        this.number = number;
        this.verses = verses;
        this.audioFile = audioFile;
    }

    public int getNumber()
    {
        return number;
    }

    /** @return the verses' texts; verse n is at index n - 1 */
    public List<String> getVerses()
    {
        return verses;
    }

    public AudioFile getAudioFile()
    {
        return audioFile;
    }
}
