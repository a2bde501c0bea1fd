package app.scripture.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.config.AudioDownloadMode;
import app.common.config.AudioFile;
import app.common.config.SearchButtonItem;
import app.common.config.SearchButtonRow;
import app.config.model.AudioSource;
import app.json.JsonObject;
import app.json.JsonParser;
import app.scripture.config.ScriptureConfig;

/**
 * The books the app holds, read from the asset {@value #ASSET}, and the chapter being read.
 */
public class Library
{
    public static final String ASSET = "library.json";

    private final ScriptureConfig config;
    private final List<BookCollection> collections = new ArrayList<>();
    private BookCollection currentCollection;
    private Book currentBook;
    private ChapterReference primaryReference;

    public Library(ScriptureConfig config)
    {
        this.config = config;
    }

    /** Reads the library asset; the first chapter of the first book is the current one. */
    public static Library load(Context context, ScriptureConfig config)
    {
        Library library = new Library(config);
        JsonObject root = new JsonParser().parse(readAsset(context));
        config.setAudioDownloadMode(AudioDownloadMode.valueOf(
                root.getString("download-mode").toUpperCase(Locale.ROOT).replace('-', '_')));
        for (Object row : (List<?>) root.getValue("search-buttons"))
        {
            SearchButtonRow buttons = new SearchButtonRow();
            for (Object b : (List<?>) ((JsonObject) row).getValue("buttons"))
            {
                JsonObject button = (JsonObject) b;
                // Kept escaped: the chapter screen unescapes them
                buttons.getButtons().add(new SearchButtonItem(
                        (String) button.getValue("label"), (String) button.getValue("text")));
            }
            config.getSearchButtonRows().add(buttons);
        }
        for (Object c : (List<?>) root.getValue("collections"))
        {
            library.collections.add(readCollection((JsonObject) c));
        }
        library.currentCollection = library.collections.get(0);
        library.setCurrentChapter(library.currentCollection.getBooks().get(0), 1);
        return library;
    }

    private static BookCollection readCollection(JsonObject json)
    {
        String id = json.getString("id");
        BookCollection collection = new BookCollection(id,
                new BookCollection.AudioSettings(json.getBoolean("audio"), id));
        for (Object b : (List<?>) json.getValue("books"))
        {
            JsonObject bookJson = (JsonObject) b;
            Book book = new Book(bookJson.getString("id"), bookJson.getString("name"),
                    bookJson.getString("abbreviation"));
            for (Object ch : (List<?>) bookJson.getValue("chapters"))
            {
                book.getChapters().add(readChapter((JsonObject) ch));
            }
            collection.getBooks().add(book);
        }
        return collection;
    }

    private static Chapter readChapter(JsonObject json)
    {
        List<String> verses = new ArrayList<>();
        for (Object v : (List<?>) json.getValue("verses"))
        {
            verses.add(((JsonObject) v).getString("text"));
        }
        AudioFile audio = new AudioFile(json.getString("audio-file"), json.getString("audio-source"));
        if (json.getValue("audio-asset") != null)
        {
            audio.setAssetPath(json.getString("audio-asset"));
        }
        return new Chapter(Integer.parseInt(json.getString("number")), verses, audio);
    }

    private static String readAsset(Context context)
    {
        try (InputStream in = context.getAssets().open(ASSET))
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public ScriptureConfig getConfig()
    {
        return config;
    }

    public BookCollection getCurrentCollection()
    {
        return currentCollection;
    }

    public BookCollection getCollection(String id)
    {
        for (BookCollection collection : collections)
        {
            if (collection.getId().equals(id))
            {
                return collection;
            }
        }
        return null;
    }

    public Book getCurrentBook()
    {
        return currentBook;
    }

    public void setCurrentChapter(Book book, int chapter)
    {
        currentBook = book;
        primaryReference = new ChapterReference(chapter);
    }

    public ChapterReference getPrimaryReference()
    {
        return primaryReference;
    }

    /** No second text is shown beside the first. */
    public ChapterReference getSecondaryReference()
    {
        return null;
    }

    public AudioSource getAudioSource(AudioFile file)
    {
        return config.getAudioSources().find(file.getSourceId());
    }
}
