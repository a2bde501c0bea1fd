package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.renvaren.app.android.scripture.R;

import app.common.config.ProgressStyle;
import app.model.config.ActionType;

/**
 * The dialog that shows a ConfirmDialog and reports the button pressed to its listener.
 */
public class DialogItem extends DialogFragment {
    private ConfirmDialog content;

    public static DialogItem newInstance(ConfirmDialog content) {
        DialogItem item = new DialogItem();
        item.content = content;
        // Only a button closes it, so that its listener always hears the choice
        item.setCancelable(false);
        return item;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (content == null) {
            // Made again by the system without its message and listener: the screen shows it anew
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(content.getTitle())
                .setMessage(content.getMessage());
        if (content.getProgressStyle() == ProgressStyle.INDETERMINATE) {
            builder.setView(new ProgressBar(requireContext()));
        }
        for (final ActionType action : content.getButtons()) {
            if (action == ActionType.CANCEL) {
                builder.setNegativeButton(R.string.button_cancel, (d, w) -> report(action));
            } else {
                builder.setPositiveButton(buttonText(action), (d, w) -> report(action));
            }
        }
        return builder.create();
    }

    private void report(ActionType action) {
        content.getListener().onButtonClick(this, action);
    }

    private static int buttonText(ActionType action) {
        switch (action) {
            case DELETE:
                return R.string.button_delete;
            case SIGN_OUT:
                return R.string.button_sign_out;
            default:
                return R.string.button_ok;
        }
    }

    public void setProgress(int percent) {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(content.getMessage() + " " + percent + "%");
        }
    }
}
