/*
 * Turns two activity lifecycle callbacks into work. Each resume asks this helper's
 * RefreshDataManager to reload if its data is due, and destroy cancels every request registered
 * with this helper's ApiRequestManager. Callers reach both managers through the getters, to set
 * the refresh listener and interval or to register requests, before those callbacks fire.
 */
package com.valrenex.library.networking.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valrenex.library.networking.api.manager.ApiRequestManager;
import com.valrenex.library.networking.api.manager.RefreshDataManager;

/**
 * Follows one screen's lifecycle: refreshes its data, if needed, when it resumes and cancels its
 * requests when it is destroyed.
 */
public class ApiUiLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Each helper creates its own managers, so one screen's refresh timing and requests are not
     * shared with another screen.
     */
    private final RefreshDataManager mRefreshDataManager = new RefreshDataManager();

    private final ApiRequestManager mApiRequestManager = new ApiRequestManager();

    public RefreshDataManager getRefreshDataManager() {
        return mRefreshDataManager;
    }

    public ApiRequestManager getApiRequestManager() {
        return mApiRequestManager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mRefreshDataManager.refreshIfNeeded();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs when the screen is destroyed, so no request of this screen is left running after
        // it.
        mApiRequestManager.cancelAllRequests();
    }

    /**
     * The remaining callbacks are required by the interface and are left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
