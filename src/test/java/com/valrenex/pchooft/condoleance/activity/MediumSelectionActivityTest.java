package com.valrenex.pchooft.condoleance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrenex.library.content.Prefs;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.TestBackend;
import com.valrenex.pchooft.condoleance.model.filter.FilterContainer;
import com.valrenex.pchooft.condoleance.model.message.Message;
import com.valrenex.pchooft.condoleance.model.translations.TranslationContainer;
import com.valrenex.pchooft.condoleance.model.translations.TranslationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediumSelectionActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Filters from an earlier test are not reused.
        FilterContainer.setFilterList(null);
    }

    /** Opens the message list of the current language, loaded from the backend. */
    static MessageListActivity openList() {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvTekstList);
        // More than one item is needed because position 0 is the list header.
        assertTrue("list: " + ShadowToast.getTextOfLatestToast(), TestBackend.idleUntil(() -> lv.getCount() > 1));
        return list;
    }

    /** Taps the message with this id and starts the screen the list asks for. */
    static MediumSelectionActivity tapMessage(MessageListActivity list, int messageId) {
        ListView lv = list.findViewById(R.id.lvTekstList);
        // Starting at 1 skips the header. Position and id are both the row index.
        for (int i = 1; i < lv.getCount(); i++) {
            if (((Message) lv.getItemAtPosition(i)).getId() == messageId) {
                lv.performItemClick(null, i, i);
            }
        }
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        // 12 is the request code the list uses to start this screen.
        assertEquals(12, next.requestCode);
        MediumSelectionActivity medium = Robolectric.buildActivity(MediumSelectionActivity.class, next.intent).setup().get();
        // The selection layout becomes visible once the screen's filters have loaded.
        assertTrue("filters: " + ShadowToast.getTextOfLatestToast(),
                TestBackend.idleUntil(() -> medium.findViewById(R.id.layMsgItemSelection).getVisibility() == View.VISIBLE));
        return medium;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static boolean shown(MediumSelectionActivity medium, int id) {
        return medium.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View row(MediumSelectionActivity medium, int i) {
        return ((ViewGroup) medium.findViewById(R.id.llFilterMediatypelist)).getChildAt(i);
    }

    private static CheckBox box(MediumSelectionActivity medium, int i) {
        return row(medium, i).findViewById(R.id.cbFilterItem);
    }

    static Intent continueToNext(MediumSelectionActivity medium, int requestCode) {
        medium.findViewById(R.id.btnMediumselectContinue).performClick();
        ShadowActivity.IntentForResult next = shadowOf(medium).getNextStartedActivityForResult();
        // The continue button must start the expected request. 7 leads to the preview in both
        // tests.
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Job 4: a tapped message gets a field per name tag, its media icons and the share/card choice. */
    @Test
    public void tappedMessageIsFilledInAndSharedByTickingItsBox() {
        MediumSelectionActivity medium = tapMessage(openList(), 102);

        // Message 102 has receiver and deceased name tags but no relation, and e-mail, card and
        // Facebook media but no SMS.
        assertTrue(shown(medium, R.id.etMediumselectReceiver) && shown(medium, R.id.etMediumselectDeceased));
        assertFalse(shown(medium, R.id.llMediumselectRelation));
        assertTrue(shown(medium, R.id.mediaEmail) && shown(medium, R.id.mediaFysiek) && shown(medium, R.id.mediaFacebook));
        assertFalse(shown(medium, R.id.mediaSms));
        // Its medium rows are share first and physical card second, so index 0 is share.
        assertEquals("Delen", ((TextView) row(medium, 0).findViewById(R.id.tvFilterItem)).getText().toString());
        assertEquals("Fysieke kaart", ((TextView) row(medium, 1).findViewById(R.id.tvFilterItem)).getText().toString());

        type(medium, R.id.etMediumselectReceiver, "Anna");
        type(medium, R.id.etMediumselectDeceased, "Piet");
        box(medium, 0).performClick();

        Intent preview = continueToNext(medium, 7);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Choosing share sends media type 10 and the typed receiver. Both names replace their tags
        // in the message text.
        assertEquals(10, preview.getIntExtra("EXTRA_MEDIA_TYPE", 0));
        assertEquals("Anna", preview.getStringExtra("EXTRA_RECEIVER_NAME"));
        assertEquals("Beste Anna, wij denken aan jou en je familie nu Piet er niet meer is. Wij wensen jullie veel kracht toe.",
                preview.getStringExtra("EXTRA_MESSAGE"));
    }

    /**
     * The backend's tags of the message's language name the fields; an empty one, then no medium,
     * gives the toast naming it with the focus there; row and box select one medium at a time.
     */
    @Test
    public void requiredFieldsAndMediumOfTranslatedMessage() {
        // Home, in Dutch, brings the tags; then the language switches to English
        ReflectionHelpers.setStaticField(TranslationContainer.class, "sTranslationsList", new SparseArray<TranslationItem>());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(TestBackend.idleUntil(() -> TranslationContainer.getTranslations(11) != null));
        Prefs.putString("APPSETTINGS_LANG_ID", "12");
        // Message 203 from the English list has no receiver tag, so that field stays hidden.
        MediumSelectionActivity medium = tapMessage(openList(), 203);
        assertFalse(shown(medium, R.id.llMediumselectReceiver));

        // Focus starts on the relation field, so the next check proves the toast moves focus to
        // the deceased field.
        medium.findViewById(R.id.etMediumselectRelation).requestFocus();
        medium.findViewById(R.id.btnMediumselectContinue).performClick();
        assertEquals(medium.getString(R.string.givenamedeceased), ShadowToast.getTextOfLatestToast());
        assertTrue(medium.findViewById(R.id.etMediumselectDeceased).isFocused());

        type(medium, R.id.etMediumselectDeceased, "Jan");
        medium.findViewById(R.id.btnMediumselectContinue).performClick();
        // Deceased is checked before relation, and both are checked before the medium.
        assertEquals(medium.getString(R.string.givenamerelation), ShadowToast.getTextOfLatestToast());
        assertTrue(medium.findViewById(R.id.etMediumselectRelation).isFocused());

        type(medium, R.id.etMediumselectRelation, "oom");
        medium.findViewById(R.id.btnMediumselectContinue).performClick();
        assertEquals(medium.getString(R.string.givemediatype), ShadowToast.getTextOfLatestToast());

        // A row click checks its box. Clicking box 0 then unchecks row 1, keeping one medium at a
        // time.
        row(medium, 1).performClick();
        assertTrue(box(medium, 1).isChecked());
        box(medium, 0).performClick();
        assertFalse(box(medium, 1).isChecked());
        // The English template takes the relation and the deceased name in place of its tags.
        assertEquals("With sadness we heard of the passing of your oom Jan. We wish you strength.",
                continueToNext(medium, 7).getStringExtra("EXTRA_MESSAGE"));

        // Clicking the checked box again leaves no medium. Resetting toasts makes sure the same
        // text comes from this click and not the earlier one.
        box(medium, 0).performClick();
        ShadowToast.reset();
        medium.findViewById(R.id.btnMediumselectContinue).performClick();
        assertEquals(medium.getString(R.string.givemediatype), ShadowToast.getTextOfLatestToast());
    }
}
