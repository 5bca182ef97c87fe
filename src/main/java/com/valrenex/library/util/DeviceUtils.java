package com.valrenex.library.util;

import android.os.Build;

import java.util.Locale;

/**
 * Consumer friendly device names.
 */
public class DeviceUtils {

    /**
     * @return the maker and model of this device, e.g. "Samsung GT-I9300"; the maker is not
     * repeated when the model already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer == null || model == null
                || model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return getDeviceName(model);
        }
        return getDeviceName(manufacturer) + " " + model;
    }

    /**
     * @return the given model string with its first letter capitalised; "" for null.
     */
    public static String getDeviceName(String model) {
        if (model == null || model.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(model.charAt(0)) + model.substring(1);
    }

    private DeviceUtils() {
    }
}
