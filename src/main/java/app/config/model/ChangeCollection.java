package app.config.model;

import java.util.ArrayList;

public class ChangeCollection extends ArrayList<Change> {
    private boolean defaultEnabled;

    public void setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
    }

    public Change addChange(String name) {
        Change change = new Change(name);
        add(change);
        return change;
    }
}
