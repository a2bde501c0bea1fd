package org.renvaren.app.android.common.components;

import androidx.fragment.app.FragmentActivity;

/**
 * A loading dialog that is shown at once.
 */
public class ProgressDialog extends LoadingDialog {
    private ProgressDialog(FragmentActivity activity) {
        super(activity);
    }

    public static ProgressDialog show(FragmentActivity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        return dialog;
    }
}
