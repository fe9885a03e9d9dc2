package com.galdaria.webapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A two-button prompt (the update prompt of UpDateControl). The buttons get the given
 * View.OnClickListeners, which close the dialog themselves; a null cancel listener just closes it.
 */
public class CustomDialog {

    private final Context context;
    private final String title;
    private final View.OnClickListener cancelListener;
    private final View.OnClickListener okListener;
    private AlertDialog dialog;

    public CustomDialog(Context context, String title, View.OnClickListener cancel, View.OnClickListener ok) {
        this.context = context;
        this.title = title;
        this.cancelListener = cancel;
        this.okListener = ok;
    }

    public void show(String message, String cancelText, String okText) {
        // Each show builds a new dialog; hide and dismiss then act only on this newest one.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(okText, null)
                .create();
        dialog.show();
        // The buttons exist only once the dialog shows; their own listeners replace the closing
        // default.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
        // Without a cancel listener the negative button keeps its default, which closes the
        // dialog.
        if (cancelListener != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        }
    }

    public void hide() {
        if (dialog != null) {
            // hide keeps the dialog for showing again; dismiss ends it.
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
