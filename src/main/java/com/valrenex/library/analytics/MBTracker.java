package com.valrenex.library.analytics;

import android.content.Context;

import com.valrenex.library.logger.MBLog;

/**
 * Stand-in: the analytics service behind this tracker is not rebuilt. Once started, it only logs
 * each page view through MBLog at INFO level.
 */
public class MBTracker {

    private static final String TAG = MBTracker.class.getSimpleName();

    private static MBTracker instance;

    private boolean mStarted = false;

    public static synchronized MBTracker getInstance(Context context) {
        if (instance == null) {
            instance = new MBTracker();
        }
        return instance;
    }

    /**
     * Nothing to prepare without the analytics service.
     */
    public void prepareTrackers() {
    }

    public void startTracker() {
        mStarted = true;
    }

    /**
     * Before startTracker() nothing is tracked.
     *
     * @param dispatchNow whether the view should be sent at once; the log line is written at once
     *                    either way.
     */
    public void trackPageView(String pageName, boolean dispatchNow) {
        if (mStarted) {
            MBLog.i(TAG, "page view: " + pageName);
        }
    }
}
