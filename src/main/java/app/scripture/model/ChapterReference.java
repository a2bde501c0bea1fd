package app.scripture.model;

/** A chapter of the current book. */
public class ChapterReference
{
    private final int chapter;

    public ChapterReference(int chapter)
    {
        this.chapter = chapter;
    }

    public int getChapter()
    {
        return chapter;
    }
}
