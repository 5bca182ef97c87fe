/*
 * Checks that the app runs as CDApplication and that the launcher opens HomeActivity. It also
 * checks that home's create, view and how-to buttons each start their own screen.
 */
package com.valrenex.pchooft.condoleance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.app.CDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWhoseButtonsOpenTheirScreens() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application class, whose static app context must then
        // be set.
        assertTrue(app instanceof CDApplication);
        assertNotNull(CDApplication.getAppContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // Built with the launch intent, as the launcher would start it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        int[] buttons = {R.id.btnHomeCreate, R.id.btnHomeView, R.id.btnHowTo};
        Class<?>[] screens = {FilterActivity.class, MessageListActivity.class, HowActivity.class};
        // Buttons and screens pair by index. getNextStartedActivity consumes each start, so every
        // click is checked on its own.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
