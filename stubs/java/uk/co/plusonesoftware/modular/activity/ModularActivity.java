/*
 * Stand-in for the ModularActivity of the outside "modular" library, which no package registry
 * serves. Only the member the app calls: a listener given to addCallbackListener follows this
 * activity's lifecycle, through the platform's own per-activity lifecycle callbacks.
 */
package uk.co.plusonesoftware.modular.activity;

import android.app.Activity;
import android.app.Application;

public class ModularActivity extends Activity {

    public void addCallbackListener(Application.ActivityLifecycleCallbacks listener) {
        registerActivityLifecycleCallbacks(listener);
    }
}
