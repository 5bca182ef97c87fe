/*
 * Tests MessageContainer.getFilteredMessages on three parsed messages stored under a language id.
 * A message passes when its relation matches, with -1 meaning any relation. It must also have at
 * least one of the wanted content types, and every wanted message type. A null list means no
 * filter on that field. The test also checks that relation groups built earlier survive a lookup
 * for an unknown relation, and are dropped when messages for another language are set.
 */
package com.valrenex.pchooft.condoleance.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageContainerTest {

    /**
     * The arrays are turned into ArrayLists, with null passed through as "no filter", and the
     * texts of the matching messages are joined in the order returned.
     */
    private static String texts(int relation, Integer[] tekst, Integer[] media) {
        StringBuilder texts = new StringBuilder();
        for (Message m : MessageContainer.getFilteredMessages(relation,
                tekst == null ? null : new ArrayList<>(Arrays.asList(tekst)),
                media == null ? null : new ArrayList<>(Arrays.asList(media)))) {
            texts.append(m.getMessage());
        }
        return texts.toString();
    }

    @Test
    public void filtersByRelationAnyTextTypeAndEveryMedium() throws Exception {
        MessageList list = new ObjectMapper().readValue("{\"data\": ["
                + "{\"message\": \"b\", \"relationtype\": 1, \"messagetypes\": [2, 4], \"contenttypes\": [21]},"
                + "{\"message\": \"A\", \"relationtype\": 2, \"messagetypes\": [4], \"contenttypes\": [21, 22]},"
                + "{\"message\": \"c\", \"relationtype\": 1, \"messagetypes\": [2], \"contenttypes\": [23]}]}",
                MessageList.class);
        MessageContainer.updateLanguage(0);
        // The three messages are stored under language id 98; the results come back as A, b, c,
        // not in input order.
        MessageContainer.setMessages(list.getData(), 98);

        assertEquals("Abc", texts(-1, null, null));
        // Content types 21 and 22 match A and b, which have at least one of them; c has only 23.
        assertEquals("Ab", texts(-1, new Integer[]{21, 22}, null));
        // Asking for media 2 and 4 keeps only b, the one message that has both; A lacks 2 and c
        // lacks 4.
        assertEquals("b", texts(-1, null, new Integer[]{2, 4}));
        assertEquals("c", texts(-1, new Integer[]{22, 23}, new Integer[]{2}));
        // Relation 3 with a text filter gives an empty list, while with no filters at all
        // getFilteredMessages returns null.
        assertEquals("", texts(3, new Integer[]{21}, null));
        assertNull(MessageContainer.getFilteredMessages(3, null, null));
        // Asking for a relation no message has leaves the groups built before as they were
        assertEquals("Abc", texts(-1, null, null));
        assertEquals("bc", texts(1, null, null));

        // Another language drops the groups of the one before
        MessageContainer.setMessages(new ArrayList<>(list.getData().subList(2, 3)), 99);
        assertEquals("c", texts(-1, null, null));
    }
}
