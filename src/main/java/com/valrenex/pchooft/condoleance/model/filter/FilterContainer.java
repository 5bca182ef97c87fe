/*
 * All values are static, so they last for the life of the process and stay null until set.
 */
package com.valrenex.pchooft.condoleance.model.filter;

import com.valrenex.pchooft.condoleance.Globals;

/**
 * Keeps the filter list and the selected filters, shared across activities.
 */
public class FilterContainer {
    private static String sLastModified;
    private static FilterList sFilterList;
    private static Filter sSelectedRelation;
    private static Filter sSelectedLanguage;

    public static Filter getSelectedRelation() {
        return sSelectedRelation;
    }

    public static void setSelectedRelation(Filter selectedRelation) {
        FilterContainer.sSelectedRelation = selectedRelation;
    }

    public static Filter getSelectedLanguage() {
        return sSelectedLanguage;
    }

    public static void setSelectedLanguage(Filter selectedLanguage) {
        FilterContainer.sSelectedLanguage = selectedLanguage;
    }

    public static FilterList getFilterList() {
        return sFilterList;
    }

    public static void setFilterList(FilterList fl) {
        FilterContainer.sFilterList = fl;
    }

    public static String getLastModified() {
        return sLastModified;
    }

    public static void setLastModified(String sLastModified) {
        FilterContainer.sLastModified = sLastModified;
    }

    /**
     * Unchecks every filter in the stored list's data. The selected relation and language fields
     * are left as they are. The Alle entry that getFilters adds for relations is not in data, so
     * its checked state is not reset.
     */
    public static final void resetSelectedFilters() {
        FilterList list = getFilterList();
        if (list != null) {
            for (Filter f : list.getData()) {
                f.setChecked(false);
            }
        }
    }

    /**
     * Builds a fresh share filter on each call; it is not taken from the stored list, so checking
     * it does not affect that list.
     */
    public static final Filter getShareFilter() {
        Filter filter = new Filter();
        filter.setId(Globals.PcHooft.MEDIA_SHARE);
        filter.setGroup("messages");
        filter.setType("Delen");
        filter.setChecked(false);
        return filter;
    }
}
