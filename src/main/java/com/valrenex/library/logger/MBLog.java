package com.valrenex.library.logger;

import android.util.Log;

/**
 * Logs through android.util.Log, but only at or above LOG_LEVEL (one of Log's levels).
 */
public class MBLog {

    /**
     * Everything is logged until the app sets a higher level.
     */
    public static int LOG_LEVEL = Log.VERBOSE;

    public static void i(String tag, String msg) {
        if (Log.INFO >= LOG_LEVEL) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Log.ERROR >= LOG_LEVEL) {
            Log.e(tag, msg, tr);
        }
    }

    private MBLog() {
    }
}
