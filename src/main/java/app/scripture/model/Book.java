package app.scripture.model;

import java.util.ArrayList;
import java.util.List;

public class Book
{
    private final String id;
    private final String name;
    private final String abbreviation;
    private final List<Chapter> chapters = new ArrayList<>();

    public Book(String id, String name, String abbreviation)
    {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public List<Chapter> getChapters()
    {
        return chapters;
    }

    public Chapter getChapter(ChapterReference ref)
    {
        for (Chapter chapter : chapters)
        {
            if (chapter.getNumber() == ref.getChapter())
            {
                return chapter;
            }
        }
        return null;
    }
}
