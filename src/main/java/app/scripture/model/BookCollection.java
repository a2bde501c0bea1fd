package app.scripture.model;

import java.util.ArrayList;
import java.util.List;

/** A collection of books (a translation), with its audio settings. */
public class BookCollection
{
    /** Whether the collection has audio, and the id of its audio collection. */
    public static class AudioSettings
    {
        private final boolean enabled;
        private final String id;

        public AudioSettings(boolean enabled, String id)
        {
            this.enabled = enabled;
            this.id = id;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public String getId()
        {
            return id;
        }
    }

    private final String id;
    private final AudioSettings audioSettings;
    private final List<Book> books = new ArrayList<>();

    public BookCollection(String id, AudioSettings audioSettings)
    {
        this.id = id;
        this.audioSettings = audioSettings;
    }

    public String getId()
    {
        return id;
    }

    public AudioSettings getAudioSettings()
    {
        return audioSettings;
    }

    public List<Book> getBooks()
    {
        return books;
    }

    public Book getBook(String bookId)
    {
        for (Book book : books)
        {
            if (book.getId().equals(bookId))
            {
                return book;
            }
        }
        return null;
    }
}
