package app.config.model;

/** A find-and-replace applied to the text. */
public class Change {
    private final String name;
    private boolean enabled;
    private String find;
    private String replace;

    public Change(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }
}
