package com.valrenex.pchooft.condoleance.model.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.ArrayList;

public class FilterListTest {

    private static String names(ArrayList<Filter> filters) {
        StringBuilder names = new StringBuilder();
        for (Filter f : filters) {
            names.append(f.getId()).append(f.getType()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void groupsAreBuiltOnceWithAlleFirstAndWithoutHyves() throws Exception {
        FilterList list = new ObjectMapper().readValue("{\"data\": ["
                + "{\"id\": 1, \"group\": \"relations\", \"type\": \"Familie\"},"
                + "{\"id\": 2, \"group\": \"Relations\", \"type\": \"Vriend\"},"
                + "{\"id\": 9, \"group\": \"messages\", \"type\": \"Hyves\"},"
                + "{\"id\": 6, \"group\": \"messages\", \"type\": \"SMS\"},"
                + "{\"id\": 9, \"group\": \"content\", \"type\": \"Kort\"}]}", FilterList.class);

        // The group name matches exactly; "Alle" (-1) leads the relations; medium 9 is left out
        assertEquals("-1Alle 1Familie", names(list.getFilters("relations")));
        assertEquals("6SMS", names(list.getFilters("messages")));
        assertEquals("9Kort", names(list.getFilters("content")));
        assertEquals("", names(list.getFilters("languages")));
        Filter familie = list.getFilters("relations").get(1);
        assertEquals(1, list.getFilterIndexOf("relations", familie));

        // Built groups stay as they were; unbuilt ones come from the new data
        list.setData(new ArrayList<Filter>());
        assertEquals("-1Alle 1Familie", names(list.getFilters("relations")));
        // "Alle" is added whatever the case, the group's own filters only on an exact match
        assertEquals("-1Alle", names(list.getFilters("Relations")));
        list.setData(null);
        assertNull(list.getFilters("other"));
    }
}
