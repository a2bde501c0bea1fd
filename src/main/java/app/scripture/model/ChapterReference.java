package app.scripture.model;

/** A chapter of a book. */
public class ChapterReference
{
    private final String bookId;
    private final int chapter;

    public ChapterReference(String bookId, int chapter)
    {
        this.bookId = bookId;
        this.chapter = chapter;
    }

    public String getBookId()
    {
        return bookId;
    }

    public int getChapter()
    {
        return chapter;
    }
}
