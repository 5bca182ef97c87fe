package com.valrenex.pchooft.condoleance.activity;

import static com.valrenex.pchooft.condoleance.activity.MessageListActivityTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrenex.library.content.Prefs;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.TestBackend;
import com.valrenex.pchooft.condoleance.model.filter.FilterContainer;
import com.valrenex.pchooft.condoleance.model.message.Message;
import com.valrenex.pchooft.condoleance.model.message.MessageContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private MessageListActivity list;
    private Intent request;
    private FilterActivity filter;

    @Test
    public void filterNarrowsTheListSwitchesLanguageAndCancelLeavesIt() {
        TestBackend.start();
        FilterContainer.setFilterList(null);
        FilterContainer.setSelectedLanguage(null);
        FilterContainer.setSelectedRelation(null);
        MessageContainer.setMessages(new ArrayList<Message>(), 12);
        MessageContainer.updateLanguage(0);
        MessageContainer.setMessages(new ArrayList<Message>(), 11);
        list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // The list fills asynchronously, so this waits until at least one message id appears.
        assertTrue(TestBackend.idleUntil(() -> !ids(list).isEmpty()));

        openFilter();
        assertEquals("Nederlands", text(R.id.tvFilterLanguage));
        assertEquals("Alle", text(R.id.tvFilterRelation));
        assertEquals("Persoonlijk Kort Religieus", rows(R.id.llFilterTeksttypelist, false));
        assertEquals("E-mail kort E-mail lang Fysieke kaart Facebook SMS Twitter WhatsApp",
                rows(R.id.llFilterMediatypelist, false));
        filter.findViewById(R.id.btnFilterRelation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Familie", text(R.id.tvFilterRelation));
        // A row click and a box click; the later one unchecks the earlier in its group
        row(R.id.llFilterTeksttypelist, 2).performClick();
        row(R.id.llFilterTeksttypelist, 0).findViewById(R.id.cbFilterItem).performClick();
        row(R.id.llFilterMediatypelist, 2).performClick();
        row(R.id.llFilterMediatypelist, 3).performClick();
        // Each group keeps one checked row. Text type row 2 then box 0 leaves Persoonlijk; media
        // row 2 then row 3 leaves Facebook.
        assertEquals("Persoonlijk", rows(R.id.llFilterTeksttypelist, true));
        assertEquals("Facebook", rows(R.id.llFilterMediatypelist, true));
        finish(R.id.btnFilterApply, Activity.RESULT_OK);
        // With Familie, Persoonlijk and Facebook applied, only message 102 remains.
        assertEquals("102", ids(list));

        // Another language loads its messages and is remembered; Religieus and card narrow them
        openFilter();
        filter.findViewById(R.id.btnFilterLanguage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        row(R.id.llFilterTeksttypelist, 2).performClick();
        row(R.id.llFilterMediatypelist, 2).performClick();
        finish(R.id.btnFilterApply, Activity.RESULT_OK);
        assertTrue(TestBackend.idleUntil(() -> ids(list).equals("205")));
        assertEquals("12", Prefs.getString("APPSETTINGS_LANG_ID", null));

        openFilter();
        // The reopened filter shows the remembered language and the relation chosen in the first
        // round.
        assertEquals("English", text(R.id.tvFilterLanguage));
        assertEquals("Familie", text(R.id.tvFilterRelation));
        row(R.id.llFilterMediatypelist, 3).performClick();
        finish(R.id.btnFilterCancel, Activity.RESULT_CANCELED);
        // Cancel delivers RESULT_CANCELED, so the extra media click leaves the list at 205.
        assertEquals("205", ids(list));
    }

    private void openFilter() {
        list.findViewById(R.id.btnNavbarFilter).performClick();
        // Takes the start the list recorded. Its intent both builds the filter and later routes
        // the result back.
        request = shadowOf(list).getNextStartedActivityForResult().intent;
        filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        // Media rows appear only after the filter's data has loaded.
        assertTrue(TestBackend.idleUntil(() -> rows(R.id.llFilterMediatypelist, false).length() > 0));
    }

    private void finish(int button, int resultCode) {
        filter.findViewById(button).performClick();
        // The button must finish the filter with the expected code before its result is handed to
        // the list.
        assertTrue(filter.isFinishing());
        assertEquals(resultCode, shadowOf(filter).getResultCode());
        // receiveResult delivers the result to the list for the original request, as a real return
        // from the filter would.
        shadowOf(list).receiveResult(request, resultCode, shadowOf(filter).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) filter.findViewById(id)).getText().toString();
    }

    private ViewGroup row(int group, int index) {
        return (ViewGroup) ((ViewGroup) filter.findViewById(group)).getChildAt(index);
    }

    /** The names of the group's rows, or of its checked rows only. */
    private String rows(int group, boolean checkedOnly) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) filter.findViewById(group)).getChildCount(); i++) {
            if (!checkedOnly || ((CheckBox) row(group, i).findViewById(R.id.cbFilterItem)).isChecked()) {
                names.append(' ').append(((TextView) row(group, i).findViewById(R.id.tvFilterItem)).getText());
            }
        }
        // Each name gets a leading space, trimmed at the end. A group with no matching rows gives
        // an empty string.
        return names.toString().trim();
    }
}
