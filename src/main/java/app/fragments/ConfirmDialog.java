package app.fragments;

import java.util.EnumSet;

import app.common.config.ProgressStyle;
import app.model.config.ActionType;

/**
 * What a message dialog shows: title, message, buttons and who hears the choice.
 */
public class ConfirmDialog {
    private final String title;
    private final String message;
    private final EnumSet<ActionType> buttons = EnumSet.noneOf(ActionType.class);
    private DialogListener listener;
    private ProgressStyle progressStyle;

    public ConfirmDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return title != null && !title.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public boolean shouldLog() {
        return message != null;
    }

    public EnumSet<ActionType> getButtons() {
        return buttons;
    }

    public void setButtons(EnumSet<ActionType> actions) {
        buttons.clear();
        buttons.addAll(actions);
    }

    public DialogListener getListener() {
        return listener;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * @return How the dialog shows progress, or null when it shows none
     */
    public ProgressStyle getProgressStyle() {
        return progressStyle;
    }

    public void setProgressStyle(ProgressStyle style) {
        progressStyle = style;
    }
}
