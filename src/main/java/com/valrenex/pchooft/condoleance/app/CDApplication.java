/*
 * Application entry point that sets up preferences, analytics and the shared network client when
 * the process starts, and exposes the application context statically.
 */
package com.valrenex.pchooft.condoleance.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.valrenex.library.analytics.MBTracker;
import com.valrenex.library.content.Prefs;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.api.CDJSONDownloadClient;
import com.squareup.okhttp.CertificatePinner;

public class CDApplication extends Application {
    private static Context appContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first: CDJSONDownloadClient.init reads getAppContext to place its HTTP
        // cache, and getAppContext returns null until this line runs.
        appContext = getBaseContext();

        Prefs.initPrefs(this, Globals.PcHooft.APPSETTINGS);

        //initialize analytic service
        MBTracker tracker = MBTracker.getInstance(appContext);
        tracker.prepareTrackers();
        tracker.startTracker();

        // Initialize the retrofit client.
        CertificatePinner certificatePinner = Globals.PcHooft.getCertificatePinner();

        CDJSONDownloadClient.init(certificatePinner);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex here because the base context is attached before onCreate runs.
        MultiDex.install(this);
    }

    public static final Context getAppContext() {
        return appContext;
    }
}
