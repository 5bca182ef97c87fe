package com.valrenex.pchooft.condoleance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.TestBackend;
import com.valrenex.pchooft.condoleance.model.message.Message;
import com.valrenex.pchooft.condoleance.model.message.MessageContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // No messages cached for language 11, and its relation groups rebuilt
        MessageContainer.updateLanguage(0);
        MessageContainer.setMessages(new ArrayList<Message>(), 11);
    }

    /** Opens the list from home's view button, as the user does. */
    static MessageListActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnHomeView).performClick();
        // The list starts from the intent home recorded, as a real tap would.
        return Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The ids of the listed messages, header left out. */
    static String ids(Activity list) {
        // A missing adapter gives an empty string, and index 0 is the header.
        ListAdapter adapter = ((ListView) list.findViewById(R.id.lvTekstList)).getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 1; adapter != null && i < adapter.getCount(); i++) {
            texts.append(((Message) adapter.getItem(i)).getId()).append(' ');
        }
        return texts.toString().trim();
    }

    @Test
    public void viewButtonListsTheLanguagesMessagesSortedWithTheirMediaIcons() {
        MessageListActivity list = openFromHome();
        assertTrue(TestBackend.idleUntil(() -> !ids(list).isEmpty()));
        // Case-insensitive by text: Beste, gecondoleerd, In, Met, Moge, Veel
        assertEquals("102 106 105 103 104 101", ids(list));

        ListView lv = list.findViewById(R.id.lvTekstList);
        View row = lv.getAdapter().getView(6, null, lv); // 101: SMS, Twitter, WhatsApp, Hyves
        // The first three icons belong to 101 and the last three to 102, so i < 3 splits the
        // expected visibility.
        int[] icons = {R.id.mediaSms, R.id.mediaTwitter, R.id.mediaWhatsapp, R.id.mediaEmail, R.id.mediaFysiek, R.id.mediaFacebook};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(icons[i]).getVisibility());
        }
        // Passing the previous row as convertView checks that a reused row resets its icons.
        row = lv.getAdapter().getView(1, row, lv); // 102: both e-mail types, card, Facebook
        for (int i = 0; i < icons.length; i++) {
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(icons[i]).getVisibility());
        }
    }

    @Test
    public void failedLoadShowsToastAndCloses() {
        TestBackend.stop();
        try {
            MessageListActivity list = openFromHome();
            // The activity finishes after the failed load, and waiting on isFinishing covers the
            // asynchronous callback.
            assertTrue(TestBackend.idleUntil(list::isFinishing));
            assertEquals(list.getString(R.string.nomessages), ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        } finally {
            TestBackend.start();
        }
    }
}
