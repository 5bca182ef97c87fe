/*
 * Shows AlertDialogFragment in Robolectric activities and clicks its positive button. The first
 * test tries all four newInstance forms, mixing strings and resource ids for title and message. It
 * expects the same texts, a host call carrying the show tag and BUTTON_POSITIVE, and a closed
 * dialog. The second test uses a host without the listener and expects the click to dismiss the
 * dialog and remove the fragment.
 */
package com.valrenex.library.ui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;

import com.valrenex.library.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {

    /**
     * Implements the listener, so BaseDialogFragment.onAttach picks it up; it records the last
     * identifier and button it was given.
     */
    public static class Host extends Activity implements BaseDialogFragment.OnDialogButtonClickListener {
        String identifier;
        int which;

        @Override
        public void onPositiveButtonClick(DialogFragment dialog, int which, String identifier) {
            this.identifier = identifier;
            this.which = which;
        }
    }

    /**
     * Lacks the listener, so the fragment's listener stays null.
     */
    public static class PlainHost extends Activity {
    }

    private static AlertDialog show(Activity host, AlertDialogFragment fragment, String tag) {
        fragment.show(host.getFragmentManager(), tag);
        // Idling the main looper runs the pending fragment transaction, so the dialog is created
        // and shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's most recently shown AlertDialog is the one just created.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void eachFormShowsTitleAndMessageAndTheButtonReachesTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String chooseApp = host.getString(R.string.ui_choose_app), noApp = host.getString(R.string.ui_no_app_installed);
        AlertDialogFragment[] forms = {
                AlertDialogFragment.newInstance(chooseApp, noApp),
                AlertDialogFragment.newInstance(R.string.ui_choose_app, R.string.ui_no_app_installed),
                AlertDialogFragment.newInstance(R.string.ui_choose_app, noApp),
                AlertDialogFragment.newInstance(chooseApp, R.string.ui_no_app_installed)};
        for (int i = 0; i < forms.length; i++) {
            // Each form gets its own tag, form0 to form3, so the identifier check tells the
            // dialogs apart.
            AlertDialog dialog = show(host, forms[i], "form" + i);
            assertEquals(chooseApp, shadowOf(dialog).getTitle().toString());
            assertEquals(noApp, shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idle again so the work queued by the click has run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("form" + i, host.identifier);
            assertEquals(DialogInterface.BUTTON_POSITIVE, host.which);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void withoutListenerTheButtonOnlyCloses() {
        PlainHost host = Robolectric.buildActivity(PlainHost.class).setup().get();
        AlertDialog dialog = show(host, AlertDialogFragment.newInstance("Titel", "Bericht"), "plain");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The fragment is gone from the manager, so the click removed the fragment as well as
        // closing the dialog.
        assertNull(host.getFragmentManager().findFragmentByTag("plain"));
    }
}
