/*
 * Caches messages per language id in static maps and serves them grouped by relation type and
 * narrowed by type-id filters. setMessages stores a list and makes its language current through
 * updateLanguage, which drops the relation groups when the language changes. getRelationMessages
 * rebuilds those groups lazily from the current language's list, and getFilteredMessages narrows
 * one group through hasTekstType and hasMediaType. All state is static, so every caller shares the
 * same lists and current language.
 */
package com.valrenex.pchooft.condoleance.model.message;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MessageContainer {

    /**
     * Lists stored for other languages stay here when the current language changes.
     */
    private static SparseArray<ArrayList<Message>> sMessagesList = new SparseArray<>();
    /**
     * Maps relation type to that relation's messages for the current language, plus key -1 holding
     * all of them.
     */
    private static SparseArray<ArrayList<Message>> sRelation = new SparseArray<>();
    public static int languageId = 0;

    public MessageContainer() {
    }

    public static ArrayList<Message> getMessages(int langId) {
        ArrayList<Message> list = sMessagesList.get(langId);
        if (list == null) {
            // A fresh empty list that is not stored, so callers get an empty list instead of null.
            list = new ArrayList<>();
        }
        return list;
    }

    public synchronized static void updateLanguage(int langId) {
        if (langId != languageId) {
            // Groups built for the old language must not be served for the new one; the next
            // getRelationMessages call refills this map.
            sRelation = new SparseArray<>();
        }
        languageId = langId;
    }

    public synchronized static void setMessages(ArrayList<Message> ml, int langId) {
        updateLanguage(langId);
        sMessagesList.put(MessageContainer.languageId, ml);
    }

    /**
     * When the relation has no group, all groups are rebuilt from the current language's list.
     * Returns null if no message has that relation type.
     */
    public static ArrayList<Message> getRelationMessages(final int relation) {
        if (sRelation.get(relation) == null) {
            // Rebuilt from empty groups, so groups built before don't get their messages twice
            sRelation.clear();
            sRelation.put(-1, new ArrayList<Message>());

            // The sort works in place on the stored list, so every group built from it inherits
            // the alphabetical order.
            final ArrayList<Message> list = MessageContainer.getMessages(MessageContainer.languageId);
            Collections.sort(list, new Comparator<Message>() {
                @Override
                public int compare(Message s1, Message s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });

            // With relation types 1, 1 and 3, this gives group 1 with two messages, group 3 with
            // one and group -1 with all three.
            for (Message message : list) {
                if (sRelation.get(message.getRelationtype()) == null) {
                    sRelation.put(message.getRelationtype(), new ArrayList<Message>());
                }

                sRelation.get(message.getRelationtype()).add(message);
                sRelation.get(-1).add(message);
            }

        }
        // A relation type no message has gets no group, so the result is null and each later call
        // for it rebuilds all groups.
        return sRelation.get(relation);
    }

    public static ArrayList<Message> getFilteredMessages(int relation, ArrayList<Integer> tekstFilters, ArrayList<Integer> mediaFilters) {
        ArrayList<Message> meldingen = new ArrayList<>();

        if (getMessages(MessageContainer.languageId) != null) {
            final ArrayList<Message> messages = MessageContainer.getRelationMessages(relation);
            // Without filters the group itself is returned, not a copy, and it may be null.
            if ((tekstFilters == null || tekstFilters.isEmpty()) && (mediaFilters == null || mediaFilters.isEmpty())) {
                meldingen = messages;
            } else {

                if (messages != null) {
                    Iterator<Message> messageIterator = messages.iterator();
                    if (tekstFilters == null || tekstFilters.isEmpty()) {
                        while (messageIterator.hasNext()) {
                            Message msg = messageIterator.next();
                            // Media filters combine with AND: for filters 2 and 5, a message with
                            // media types 2 and 3 stays true at 2 and turns false at 5, so it is
                            // left out.
                            boolean add = true;

                            for (int mediaFilter : mediaFilters) {
                                if (add && hasMediaType(msg, mediaFilter)) {
                                    add = true;
                                } else {
                                    add = false;
                                }
                            }
                            if (add) {
                                meldingen.add(msg);
                            }
                        }
                    } else {
                        if (mediaFilters == null || mediaFilters.isEmpty()) {
                            while (messageIterator.hasNext()) {
                                Message msg = messageIterator.next();

                                // Text filters combine with OR; the break stops a message from
                                // being added once for each matching filter.
                                for (int tekstFilter : tekstFilters) {
                                    if (hasTekstType(msg, tekstFilter)) {
                                        meldingen.add(msg);
                                        break;
                                    }
                                }

                            }
                        } else {
                            while (messageIterator.hasNext()) {
                                Message msg = messageIterator.next();

                                for (int tekstFilter : tekstFilters) {
                                    // A message here needs at least one text filter and every
                                    // media filter; the break limits the media check to once per
                                    // message.
                                    if (hasTekstType(msg, tekstFilter)) {
                                        boolean add = true;
                                        for (int mediaFilter : mediaFilters) {
                                            if (add && hasMediaType(msg, mediaFilter)) {
                                                add = true;
                                            } else {
                                                add = false;
                                            }
                                        }

                                        if (add) {
                                            meldingen.add(msg);
                                        }
                                        break;
                                    }

                                }
                            }
                        }

                    }
                }
            } // filter if else
        }
        return meldingen;
    }

    private static boolean hasTekstType(final Message msg, int filterId) {
        for (int msgId : msg.getContenttypes()) {
            if (msgId == filterId) {
                return true;
            }
        }
        return false;
    }

    /**
     * With an empty messagetypes array this is false for any filter id.
     */
    private static boolean hasMediaType(final Message msg, int filterId) {

        for (int msgId : msg.getMessagetypes()) {
            if (msgId == filterId) {
                return true;
            }
        }
        return false;
    }
}
