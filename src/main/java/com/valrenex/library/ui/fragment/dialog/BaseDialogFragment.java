package com.valrenex.library.ui.fragment.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Base of the library's dialogs: the host activity, when it implements
 * OnDialogButtonClickListener, hears the button clicks, along with the tag the dialog was shown
 * with.
 */
public class BaseDialogFragment extends DialogFragment {

    protected OnDialogButtonClickListener mListener;

    protected String mIdentifier;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnDialogButtonClickListener) {
            mListener = (OnDialogButtonClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdentifier = getTag();
    }

    public interface OnDialogButtonClickListener {

        void onPositiveButtonClick(DialogFragment dialog, int which, String identifier);
    }
}
