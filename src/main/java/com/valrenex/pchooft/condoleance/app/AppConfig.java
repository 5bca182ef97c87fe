/*
 * Holds two build flags, both off, and sets MBLog to INFO level when the class loads.
 */
package com.valrenex.pchooft.condoleance.app;

import android.util.Log;

import com.valrenex.library.logger.MBLog;

public class AppConfig {
    public static final boolean DEBUG = false;

    public static final boolean TESTAPP = false;

    static {
        MBLog.LOG_LEVEL = Log.INFO;
    }
}
