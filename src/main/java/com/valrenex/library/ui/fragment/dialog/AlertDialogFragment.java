/*
 * Builds a cancelable alert dialog with one positive button, whose title and message can each be a
 * string resource id or a literal string. One of four factory methods stores them in the
 * fragment's arguments under ARG_TITLE and ARG_MESSAGE, and onCreateDialog reads them back. A
 * click on the positive button is passed to mListener together with mIdentifier, if a listener is
 * set.
 */
package com.valrenex.library.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valrenex.library.ui.R;

/**
 * Helper class for showing a simple alert dialog.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    public static final String ARG_TITLE = "TITLE";

    public static final String ARG_MESSAGE = "MESSAGE";

    public static AlertDialogFragment newInstance(String title, String message) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();

        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);

        // Keeping the values in the arguments Bundle rather than in fields lets onCreateDialog
        // read them again after the system recreates the fragment.
        frag.setArguments(args);
        return frag;
    }

    public static AlertDialogFragment newInstance(int title, int message) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);

        frag.setArguments(args);
        return frag;
    }

    public static AlertDialogFragment newInstance(int title, String message) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);

        frag.setArguments(args);
        return frag;
    }

    public static AlertDialogFragment newInstance(String title, int message) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();


        args.putString(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);

        frag.setArguments(args);
        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.ui_dialog_fragment_positive_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With no listener set, the click only dismisses the dialog.
                        if (mListener != null) {
                            mListener.onPositiveButtonClick(AlertDialogFragment.this, whichButton, mIdentifier);
                        }
                    }
                });

        // Get the dialog arguments
        Bundle args = getArguments();

        // A missing key leaves the builder without a title.
        if (args.containsKey(ARG_TITLE)) {
            int titleId = args.getInt(ARG_TITLE, 0);
            // Bundle.getInt returns the default 0 when the key holds a String, so 0 means the
            // title was stored as text. For newInstance("Hi", R.string.x), the title takes this
            // branch and shows "Hi", while the message below goes through the resource-id branch.
            // An int title of 0 also lands here, and getString then yields null.
            if (titleId == 0) {
                String titleStr = args.getString(ARG_TITLE);
                builder.setTitle(titleStr);
            } else {
                builder.setTitle(titleId);
            }
        }


        // Same int-or-string test as the title.
        if (args.containsKey(ARG_MESSAGE)) {
            int messageId = args.getInt(ARG_MESSAGE, 0);
            if (messageId == 0) {
                String messageStr = args.getString(ARG_MESSAGE);
                builder.setMessage(messageStr);
            } else {
                builder.setMessage(messageId);
            }
        }

        return builder.create();
    }
}
