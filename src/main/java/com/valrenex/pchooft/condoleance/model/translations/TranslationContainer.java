/*
 * Keeps the translated text items per language id in a static map; setTranslations adds or
 * overwrites entries by each Translation's language id, and getTranslations gives null for a
 * language never set.
 */
package com.valrenex.pchooft.condoleance.model.translations;

import android.util.SparseArray;

import java.util.ArrayList;

public class TranslationContainer {

    private static SparseArray<TranslationItem> sTranslationsList = new SparseArray<>();

    public static TranslationItem getTranslations(int langId) {
        return sTranslationsList.get(langId);
    }

    public synchronized static void setTranslations(ArrayList<Translation> items) {
        for (Translation item : items) {
            sTranslationsList.put(item.getLanguageId(), item.getItems());
        }
    }
}
