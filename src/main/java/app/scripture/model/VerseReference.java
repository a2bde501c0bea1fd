package app.scripture.model;

/** A verse of a chapter of a book of a collection; collection and book may be unknown (null). */
public class VerseReference
{
    private final String collectionId;
    private final String bookId;
    private final int chapter;
    private final int verse;

    public VerseReference(String collectionId, String bookId, int chapter, int verse)
    {
        this.collectionId = collectionId;
        this.bookId = bookId;
        this.chapter = chapter;
        this.verse = verse;
    }

    public String getCollectionId()
    {
        return collectionId;
    }

    public boolean hasCollectionId()
    {
        return collectionId != null;
    }

    public String getBookId()
    {
        return bookId;
    }

    public boolean hasBookId()
    {
        return bookId != null;
    }

    public int getChapter()
    {
        return chapter;
    }

    public int getVerse()
    {
        return verse;
    }

    public boolean hasVerse()
    {
        return verse > 0;
    }

    public String getReferenceText()
    {
        // An unknown collection or book is left out
        return (hasCollectionId() ? collectionId + "." : "") + (hasBookId() ? bookId + "." : "")
                + chapter + "." + verse;
    }
}
