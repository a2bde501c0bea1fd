package app.scripture.download;

import app.common.config.AudioFile;
import app.common.util.DownloadItem;
import app.scripture.model.Book;

/** The audio file of a chapter of a book, to download. */
public class AudioDownload extends DownloadItem
{
    private final Book book;
    private final int chapterNumber;

    public AudioDownload(Book book, int chapterNumber, AudioFile audio)
    {
        super(audio.getSourceId(), audio.getFilename());
        this.book = book;
        this.chapterNumber = chapterNumber;
    }

    public Book getBook()
    {
        return book;
    }

    public int getChapterNumber()
    {
        return chapterNumber;
    }
}
