package com.valrenex.library.analytics;

/**
 * A screen that can be tracked.
 */
public interface IMBTracking {

    /**
     * @return the page name to track, or null to track nothing.
     */
    String getTrackingPageName();
}
