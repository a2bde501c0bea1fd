package app.config.xml;

import android.content.res.AssetManager;

import app.config.model.MetaStore;
import app.config.model.colors.ColorSet;
import app.model.AppHolder;
import app.model.util.Localizer;
import app.scripture.config.ScriptureConfig;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/** Reads the app definition shipped in the assets into an AppHolder. */
public class AppDefinition extends AppConfigHandler {
    public static final String FILE_NAME = "app-definition.xml";

    private final MetaStore metaStore = new MetaStore();

    /** Reads the shipped definition; its UI strings become the ones Localizer gives. */
    public static AppHolder read(AssetManager assets) {
        try (InputStream in = assets.open(FILE_NAME)) {
            AppHolder holder = parse(in);
            Localizer.INSTANCE.setProject(holder.getProject());
            return holder;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + FILE_NAME, e);
        }
    }

    public static AppHolder parse(InputStream in) throws IOException {
        AppHolder holder = new AppHolder(new ScriptureConfig());
        AppDefinition handler = new AppDefinition();
        handler.setConfig(holder);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
        return holder;
    }

    /** All colour sets are the project's one: the themes are in each colour's mappings. */
    @Override
    protected ColorSet createColorSet(String type) {
        return getApp().getColorSet();
    }

    @Override
    protected MetaStore getMetaStore() {
        return metaStore;
    }
}
