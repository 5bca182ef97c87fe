/*
 * Common base for the app's screens: each one is locked to portrait, gets an API lifecycle helper
 * with itself set as refresh listener, and reports a page view on every start when it names a
 * tracking page.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.valrenex.library.analytics.IMBTracking;
import com.valrenex.library.analytics.MBTracker;
import com.valrenex.library.networking.api.ApiUiLifecycleHelper;
import com.valrenex.library.networking.api.manager.RefreshDataManager;
import com.valrenex.pchooft.condoleance.app.CDApplication;

import uk.co.plusonesoftware.modular.activity.ModularActivity;

public abstract class BaseActivity extends ModularActivity implements IMBTracking, RefreshDataManager.OnRefreshDataListener{

    protected ApiUiLifecycleHelper apiUiLifecycleHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Always lock orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //NOSONAR

        // Subclasses such as CardSelectionActivity register API callbacks on this helper, so they
        // can only do so after super.onCreate has run.
        apiUiLifecycleHelper = new ApiUiLifecycleHelper();
        apiUiLifecycleHelper.getRefreshDataManager().setDataRefreshListener(this);
        addCallbackListener(apiUiLifecycleHelper);
    }


    @Override
    protected void onStart() {
        super.onStart();

        //Track PageView if there is a PageName
        if (getTrackingPageName() != null) {
            // Runs on every onStart, so returning to a screen logs another page view.
            MBTracker.getInstance(CDApplication.getAppContext()).trackPageView(getTrackingPageName(), false);
        }
    }

    @Override
    public String getTrackingPageName() {
        // Null by default, which skips tracking; subclasses return a GoogleAnalytics path.
        return null;
    }


    @Override
    public void loadData() {
        //Default implementation is empty, when an extending Activity overrides this function it is used accordingly
    }

}
