/*
 * Parsed filter response that also serves per-group views of its filters. getFilters builds each
 * group's list on first request and caches it, and every other lookup goes through getFilters. All
 * lookups therefore see the same cached lists, and their Filter objects share checked flags with
 * data.
 */
package com.valrenex.pchooft.condoleance.model.filter;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.model.DataList;
import com.valrenex.pchooft.condoleance.model.message.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterList extends DataList<Filter> {
    /**
     * Maps a group name to its built list; entries are never removed, so a list built before data
     * is replaced keeps the old filters.
     */
    private HashMap<String, ArrayList<Filter>> mGroups = new HashMap<String, ArrayList<Filter>>();

    public FilterList() {
        super();
    }

    public ArrayList<Filter> getFilters(String group) {
        ArrayList<Filter> returnList = null;
        // Returns null when data is null and the group was never built; an unknown group yields an
        // empty list, which is cached too.
        if (mGroups.get(group) == null && data != null) {
            returnList = new ArrayList<>();
            // Give "Alle" option
            if(group.equalsIgnoreCase("relations")) {
                // The Alle entry has id -1 and sits at index 0, so real relation filters start at
                // index 1.
                Filter filterAll = new Filter(-1, "relations", "Alle", 0);
                returnList.add(filterAll);
            }
            for (Filter f : data) {
                // Every group keeps the filters whose group matches exactly; the messages group
                // also leaves out the media id tested in the second condition.
                if (f.getGroup().equals(group) && !(group.equalsIgnoreCase("messages") && f.getId() == Globals.PcHooft.MEDIA_HYVES)) {
                    returnList.add(f);
                }
            }
            mGroups.put(group, returnList);
        } else {
            returnList = mGroups.get(group);
        }
        return returnList;
    }

    public int getFilterIndexOf(String group, Filter filter) {
        ArrayList<Filter> list = getFilters(group);
        // The index is taken in the group list, so for relations it counts the Alle entry at index
        // 0.
        return list.indexOf(filter);
    }

    public ArrayList<Integer> getSelectedIds(String group) {
        ArrayList<Filter> filters = getFilters(group);
        ArrayList<Integer> selectedIds = new ArrayList<Integer>();
        // Collects the ids of checked filters in group order; the result includes -1 when Alle is
        // checked.
        for (Filter f : filters) {
            if (f.isChecked())
                selectedIds.add(f.getId());
        }
        return selectedIds;
    }

    /**
     * Because multiple filters can return the same media, the filters are reduced to a distinctive list.
     * @param message the message whose types are matched against the message filters
     * @return the distinct media filters for the message
     */
    public ArrayList<Filter> getMediaFiltersForMessage(Message message) {
        boolean hasEmail = false;
        ArrayList<Filter> filters = getFilters("messages");
        ArrayList<Filter> returnFilters = new ArrayList<Filter>();
        // For message types [MEDIA_MAIL_LANG, X, MEDIA_MAIL_KORT] the result is [Mail with
        // MEDIA_MAIL_LANG's id and max chars, X]. The first mail type seen yields one new Mail
        // filter, and later mail types add nothing.
        for (int mtype : message.getMessagetypes()) {
            for (Filter f : filters) {
                int filterId = f.getId();
                if(filterId != mtype)
                    continue;
                if(filterId == Globals.PcHooft.MEDIA_MAIL_KORT || filterId == Globals.PcHooft.MEDIA_MAIL_LANG) {
                    // Add the email type when it's not added yet.
                    if(!hasEmail) {
                        Filter emailFilter = new Filter(filterId, f.getGroup(), "Mail", f.getMaxChars());
                        returnFilters.add(emailFilter);
                        hasEmail = true;
                    }
                } else if(filterId != Globals.PcHooft.MEDIA_HYVES) {
                    // Type 9 is not offered as a media option.
                    returnFilters.add(f);
                    break;
                }
            }
        }
        return returnFilters;
    }

    public Filter getFilterByIndex(String group, int index) {
        ArrayList<Filter> filters = getFilters(group);
        if(filters != null) {
            for(Filter f : filters) {
                // Matches on filter id, not on list position.
                if(f.getId() == index)
                    return f;
            }
        }
        return null;
    }

    public Filter getFilterByIsoCode(String group, String isoCode) {
        ArrayList<Filter> filters = getFilters(group);
        if(filters != null) {
            for(Filter f : filters) {
                // The comparison ignores case, so "NL" matches a filter with iso code nl.
                if(f.getIsoCode().equalsIgnoreCase(isoCode))
                    return f;
            }
        }
        return null;
    }

    public Filter getFilterByLanguageId(String group, int languageId) {
        ArrayList<Filter> filters = getFilters(group);
        if(filters != null) {
            for(Filter f : filters) {
                // Matches on filter id, the same test as getFilterByIndex.
                if(f.getId() == languageId)
                    return f;
            }
        }
        return null;
    }
}
