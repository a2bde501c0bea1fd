package app.fragments;

import app.model.config.ActionType;

/**
 * Receives the choices made in a message dialog.
 */
public interface DialogListener {
    void onButtonClick(DialogItem dialogItem, ActionType action);

    void onItemSelected(DialogItem dialogItem, int which, boolean selected);
}
