package app.common.config;

import java.util.ArrayList;
import java.util.List;

/** One row of search-input buttons. */
public class SearchButtonRow
{
    private final List<SearchButtonItem> buttons = new ArrayList<>();

    public List<SearchButtonItem> getButtons()
    {
        return buttons;
    }
}
