package com.valrenex.library.ui.util;

/**
 * A class with device specific utility methods.
 */
public class DeviceUtils {

    /**
     * Returns the consumer friendly model name of the device.
     * This method converts model name strings to more user readable strings.
     *
     * @return a string of the device's name
     */
    public static String getDeviceName() {
        // Both overloads delegate to the util-package DeviceUtils and return its result unchanged.
        return com.valrenex.library.util.DeviceUtils.getDeviceName();
    }

    /**
     * Returns the consumer friendly model name of the device based on a given model string.
     * This method converts strings to more user readable strings.
     *
     * @return a string of the device's name
     */
    public static String getDeviceName(String model) {
        return com.valrenex.library.util.DeviceUtils.getDeviceName(model);
    }

    /**
     * Static methods only.
     */
    private DeviceUtils() {
        // This class cannot be instantiated.
    }
}
