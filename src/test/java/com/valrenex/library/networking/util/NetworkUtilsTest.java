/*
 * Robolectric test of NetworkUtils: the user agent string, and reading fields of the app's
 * BuildConfig by name.
 */
package com.valrenex.library.networking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valrenex.pchooft.condoleance.BuildConfig;
import com.valrenex.pchooft.condoleance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void userAgentAndBuildConfigValues() {
        Context app = RuntimeEnvironment.getApplication();
        // The expected string is the app name and version, then device, API level and display
        // scale in parentheses, as Robolectric reports them.
        assertEquals("Condoleance/1.0 (Robolectric; Android API 35; Scale/1.00)", NetworkUtils.getUserAgent(app, R.string.app_name));

        assertEquals(BuildConfig.VERSION_NAME, NetworkUtils.getBuildConfigValue(app, "VERSION_NAME"));
        // An unknown field name gives null rather than an exception.
        assertNull(NetworkUtils.getBuildConfigValue(app, "NO_SUCH_FIELD"));
    }
}
