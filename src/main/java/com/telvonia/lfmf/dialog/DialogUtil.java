package com.telvonia.lfmf.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.telvonia.lfmf.R;

/**
 * Result dialogs of the QQ sign-in. Only one is kept: showing a new one replaces the reference to
 * the old one.
 */
public class DialogUtil {

    private static Dialog dialog;

    private DialogUtil() {
    }

    /**
     * Shows {@code message} under {@code title} with one OK button.
     */
    public static void showResultDialog(Context context, String message, String title) {
        // Dismissing first means a second result replaces the first instead of stacking on top of
        // it.
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_util_ok, null)
                .create();
        dialog.show();
    }

    /**
     * Closes the dialog shown last, if it is still open.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog is already closed, so it stops referring to a
        // dialog the user dismissed with OK.
        dialog = null;
    }
}
