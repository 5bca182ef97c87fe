/*
 * Keeps one private preferences file in a static field so any code can read and write strings by
 * key; initPrefs must run before getString or putString, which use the field it sets.
 */
package com.valrenex.library.content;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file; initPrefs must be called first.
 */
public class Prefs {

    private static SharedPreferences sPrefs;

    public static void initPrefs(Context context, String name) {
        sPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after already sees the new value.
        sPrefs.edit().putString(key, value).apply();
    }

    private Prefs() {
    }
}
