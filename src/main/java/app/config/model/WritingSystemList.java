package app.config.model;

import app.config.writing.WritingSystem;

import java.util.ArrayList;

/** The interface languages, in the definition's order. */
public class WritingSystemList extends ArrayList<WritingSystem> {
    private boolean useSystemLanguage;

    public WritingSystem getWritingSystem(String code) {
        for (WritingSystem ws : this) {
            if (ws.getCode().equals(code))
                return ws;
        }
        return null;
    }

    public boolean hasLanguage(String code) {
        return getWritingSystem(code) != null;
    }

    public void setUseSystemLanguage(boolean useSystemLanguage) {
        this.useSystemLanguage = useSystemLanguage;
    }
}
