package com.valrenex.library.util;

import android.content.Context;

import com.valrenex.library.networking.util.NetworkUtils;

public class CoreUtils {

    /**
     * @return when the app was built, in ms since epoch, from its BuildConfig.BUILD_TIME; 0 when
     * that field is missing.
     */
    public static long getBuildDate(Context context) {
        Object buildTime = NetworkUtils.getBuildConfigValue(context, "BUILD_TIME");
        return buildTime instanceof Long ? (Long) buildTime : 0;
    }

    private CoreUtils() {
    }
}
