package app.common.config;

/** A search-input button: its label and the text it inserts (both may hold escapes). */
public class SearchButtonItem
{
    private final String label;
    private final String text;

    public SearchButtonItem(String label, String text)
    {
        this.label = label;
        this.text = text;
    }

    public String getLabel()
    {
        return label;
    }

    public String getText()
    {
        return text;
    }
}
