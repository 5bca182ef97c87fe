/*
 * Robolectric tests drive PreviewActivity, the screen where the message is edited before it is
 * sent. They check its character counter with and without a limit, and how it picks among share
 * apps. installApp registers fake ACTION_SEND text/plain receivers in the shadow package manager,
 * so the activity's app search finds them. preview builds a screen straight from extras. The first
 * test walks the whole chain from the message list to the sent screen and back, handing each
 * screen's result to the screen that started it with receiveResult.
 */
package com.valrenex.pchooft.condoleance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valrenex.pchooft.condoleance.BuildConfig;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.TestBackend;
import com.valrenex.pchooft.condoleance.model.filter.FilterContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void setUp() {
        // Each test starts the test backend and clears the filter list held in FilterContainer, so
        // no filters carry over from an earlier test.
        TestBackend.start();
        FilterContainer.setFilterList(null);
    }

    /** Installs an app whose activity takes text/plain ACTION_SEND. */
    private static void installApp(String pkg, String label) throws Exception {
        // The label set here is the name the chooser dialog lists, which is how the chooser test
        // finds "Chat" and "Post".
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        // The share activity is named after the package, and its filter takes ACTION_SEND of
        // text/plain with the default category. An implicit intent only resolves to activities
        // that carry CATEGORY_DEFAULT.
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        shadowOf(pm).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(pm).addIntentFilterForActivity(share, filter);
    }

    /**
     * Builds a preview straight from the three extras and runs it through create, start and resume
     * with setup(); a maxChars of 0 gives the unlimited counter seen in the counter test.
     */
    private static PreviewActivity preview(String message, int maxChars) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("EXTRA_MESSAGE", message)
                .putExtra("EXTRA_MEDIA_TYPE", 10)
                .putExtra("EXTRA_MESSAGE_MAXCHARS", maxChars);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    /**
     * Reads the counter line under the message field as plain text.
     */
    private static String count(Activity preview) {
        return ((TextView) preview.findViewById(R.id.tvCharacterCount)).getText().toString();
    }

    /** Job 5: the filled-in message is edited, sent through the one app, then the sent screen and home. */
    @Test
    public void filledInMessageIsSentThroughTheOneAppThenSentScreenAndBackHome() throws Exception {
        installApp("org.example.chat", "Chat");
        // The message list and medium screens come from the helpers of
        // MediumSelectionActivityTest; next is the intent the medium screen starts the preview
        // with.
        MessageListActivity list = MediumSelectionActivityTest.openList();
        MediumSelectionActivity medium = MediumSelectionActivityTest.tapMessage(list, 101);
        assertEquals("Delen", ((TextView) medium.findViewById(R.id.tvNextStep)).getText().toString());
        MediumSelectionActivityTest.type(medium, R.id.etMediumselectReceiver, "Anna");
        MediumSelectionActivityTest.type(medium, R.id.etMediumselectDeceased, "Piet");
        Intent next = MediumSelectionActivityTest.continueToNext(medium, 7);

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        EditText text = preview.findViewById(R.id.etPreviewMessage);
        // Both names typed on the medium screen have been filled into the message text.
        assertEquals("Veel sterkte, Anna, met het verlies van Piet.", text.getText().toString());
        text.append(" Kees");
        // With exactly one share app installed, continue goes straight to that app and shows no
        // chooser.
        preview.findViewById(R.id.btnEditContinue).performClick();

        ShadowActivity.IntentForResult app = shadowOf(preview).getNextStartedActivityForResult();
        // The preview waits for the share app under request code 11, the same code the chooser
        // test expects.
        assertEquals(11, app.requestCode);
        assertEquals(Intent.ACTION_SEND, app.intent.getAction());
        assertEquals("org.example.chat", app.intent.getPackage());
        assertEquals("Veel sterkte, Anna, met het verlies van Piet. Kees", app.intent.getStringExtra(Intent.EXTRA_TEXT));

        // Share apps answer RESULT_CANCELED; coming back is what counts.
        shadowOf(preview).receiveResult(app.intent, Activity.RESULT_CANCELED, null);
        // Returning from the share app starts CompleteActivity and finishes the preview with
        // RESULT_OK, which is the result the medium screen later receives.
        Intent sent = shadowOf(preview).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, sent).setup().get();
        GregorianCalendar built = new GregorianCalendar();
        built.setTimeInMillis(BuildConfig.BUILD_TIME);
        assertEquals(complete.getString(R.string.copyright, built.get(GregorianCalendar.YEAR)),
                ((TextView) complete.findViewById(R.id.tvCopyright)).getText().toString());
        complete.findViewById(R.id.btnBackToBegin).performClick();
        assertTrue(complete.isFinishing());

        // Results are passed back up by hand: the medium screen finishes with RESULT_OK, and that
        // in turn closes the message list.
        shadowOf(medium).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(medium.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(medium).getResultCode());
        shadowOf(list).receiveResult(medium.getIntent(), Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void counterShowsCharactersLeftOrThePlainCount() {
        // With a limit of 10, the 19-character message is cut to its first 10 characters. The
        // counter then shows the numtokenmax text for a full field.
        PreviewActivity preview = preview("Veel sterkte, Anna.", 10);
        EditText text = preview.findViewById(R.id.etPreviewMessage);
        assertEquals("Veel sterk", text.getText().toString());
        assertEquals(preview.getString(R.string.numtokenmax, 10), count(preview));
        // "Veel ster" has 9 characters, leaving 1, so the counter switches to the singular
        // numtoken form with the limit as argument.
        text.setText("Veel ster");
        assertEquals(preview.getString(R.string.numtoken, 10), count(preview));
        // "Veel" has 4 characters: 10 - 4 = 6 left, shown as numtokens(6, 10).
        text.setText("Veel");
        assertEquals(preview.getString(R.string.numtokens, 6, 10), count(preview));
        // Appending 7 characters to the 4 gives 11; the field keeps only 10, so the final 7 is
        // dropped.
        text.append("1234567");
        assertEquals("Veel123456", text.getText().toString());

        // A limit of 0 cuts nothing, and the counter shows the plain length: 19 for this message,
        // and 0 once the field is empty.
        preview = preview("Veel sterkte, Anna.", 0);
        text = preview.findViewById(R.id.etPreviewMessage);
        assertEquals(preview.getString(R.string.numtokens_gen, 19), count(preview));
        text.setText("");
        assertEquals(preview.getString(R.string.numtokens_gen, 0), count(preview));
    }

    @Test
    public void chooserToastsWithoutAppsAndNamesSeveralForTheUserToPick() throws Exception {
        PreviewActivity preview = preview("Gecondoleerd.", 0);
        // With no share app installed, continue only shows a toast and starts nothing.
        preview.findViewById(R.id.btnEditContinue).performClick();
        assertEquals(preview.getString(R.string.no_app_installed_send), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivityForResult());

        installApp("org.example.chat", "Chat");
        installApp("org.example.mail", "Post");
        preview.findViewById(R.id.btnEditContinue).performClick();
        // With two apps installed, continue opens a list dialog instead of starting an app.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter apps = dialog.getListView().getAdapter();
        // Names are gathered into a set so the check ignores the order of the list.
        Set<String> names = new HashSet<>();
        int post = -1;
        for (int i = 0; i < apps.getCount(); i++) {
            names.add(((TextView) apps.getView(i, null, dialog.getListView()).findViewById(android.R.id.text1)).getText().toString());
            // The adapter's items are package names, so the mail app's row is found by its package
            // rather than by an assumed position.
            post = "org.example.mail".equals(apps.getItem(i)) ? i : post;
        }
        assertEquals(Set.of("Chat", "Post"), names);

        // Tapping a row starts that package with request code 11 and the text unchanged.
        shadowOf(dialog).clickOnItem(post);
        ShadowActivity.IntentForResult app = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(11, app.requestCode);
        assertEquals("org.example.mail", app.intent.getPackage());
        assertEquals("Gecondoleerd.", app.intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
