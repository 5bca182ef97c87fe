/*
 * Process-wide cache of card lists keyed by language id; a later set replaces the list for that
 * id, and an id never set returns null.
 */
package com.valrenex.pchooft.condoleance.model.card;

import android.util.SparseArray;

import java.util.ArrayList;

public class CardContainer {

    private static SparseArray<ArrayList<Card>> sCardList = new SparseArray<>();

    public static ArrayList<Card> getCards(int languageId) {
        return sCardList.get(languageId);
    }

    public static void setCards(ArrayList<Card> cards, int languageId) {
        sCardList.put(languageId, cards);
    }

}
