package app.model.config;

/** The buttons of a dialog. */
public enum ActionType {
    OK, CANCEL, DELETE, SIGN_OUT
}
