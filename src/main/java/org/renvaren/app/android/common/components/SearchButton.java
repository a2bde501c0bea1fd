package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.TextView;

/**
 * A text button of a row of search buttons.
 */
public class SearchButton extends TextView {
    public SearchButton(Context context) {
        super(context);
    }
}
