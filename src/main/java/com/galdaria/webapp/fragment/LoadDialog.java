package com.galdaria.webapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * The loading dialog: a spinning ProgressBar on a frameless dialog (STYLE_NO_FRAME gives a
 * transparent panel).
 */
public class LoadDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for this style.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole content is the spinner; the dialog has no title or buttons.
        return new ProgressBar(getActivity());
    }

    /**
     * Closes the dialog; does nothing when it was never shown (or is already gone).
     */
    @Override
    public void dismiss() {
        // A plain dismiss after the state is saved throws IllegalStateException; myDissmis is the
        // variant for that case.
        if (isAdded()) {
            super.dismiss();
        }
    }

    /**
     * Closes the dialog allowing state loss, when it shows.
     */
    public void myDissmis() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
