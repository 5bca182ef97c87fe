/*
 * Helpers for request metadata: a reflective BuildConfig lookup and a User-Agent string cached in
 * a static field. getUserAgent reads the version through getBuildConfigValue, then the app name
 * and screen density from the context.
 */
package com.valrenex.library.networking.util;

import android.content.Context;
import android.os.Build;

import com.valrenex.library.logger.MBLog;
import com.valrenex.library.util.DeviceUtils;

import java.lang.reflect.Field;
import java.util.Locale;

public class NetworkUtils {

    public static final String TAG = NetworkUtils.class.getCanonicalName();

    private static String userAgent;

    /**
     * Reads a public static field of the app's generated <package>.BuildConfig class; any lookup
     * failure is printed and yields null.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        Object value = null;
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            value = field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static final String getUserAgent(Context context, int appNameResource) {
        // The first built value is returned on every later call, whatever context or resource is
        // passed.
        if (userAgent != null) {
            return userAgent;
        }
        String versionName = context == null ? null : (String) getBuildConfigValue(context, "VERSION_NAME");
        String appName = "AppName";
        String deviceName = "";
        double screenScale = 0;
        int apiNo = Build.VERSION.SDK_INT;
        try {
            deviceName = DeviceUtils.getDeviceName();
            if (context != null) {
                screenScale = context.getResources().getDisplayMetrics().density;
                appName = context.getString(appNameResource);
            }
        } catch (Exception e) {
            MBLog.e(TAG, "Unable to define user agent", e);
        } finally {
            // Runs even after an exception, using whatever values were set before it; with a null
            // context this gives e.g. "AppName/null (Device; Android API 30; Scale/0.00)".
            userAgent = String.format(Locale.US, "%1$s/%2$s (%3$s; Android API %4$d; Scale/%5$.2f)", appName,
                    versionName, deviceName, apiNo, screenScale);
        }
        return userAgent;
    }
}
