package com.valrenex.pchooft.condoleance.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Fonts from the app's assets, each loaded once.
 */
public class TypeFaces {

    private static final HashMap<String, Typeface> sCache = new HashMap<>();

    /**
     * Returns null when the font can't be loaded.
     */
    public static synchronized Typeface get(Context context, String fileName) {
        if (!sCache.containsKey(fileName)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fileName);
            } catch (RuntimeException e) {
                // not in the assets, or not a font
            }
            sCache.put(fileName, typeface);
        }
        return sCache.get(fileName);
    }
}
