package com.valrenex.library.networking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Build;

import com.valrenex.library.util.DeviceUtils;
import com.valrenex.pchooft.condoleance.BuildConfig;
import com.valrenex.pchooft.condoleance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void userAgentAndBuildConfigValues() {
        Context app = RuntimeEnvironment.getApplication();
        // The first result is cached, maybe already by the app's own requests: built the same way.
        String expected = String.format(Locale.US, "Condoleance/%s (%s; Android API %d; Scale/%.2f)",
                BuildConfig.VERSION_NAME, DeviceUtils.getDeviceName(), Build.VERSION.SDK_INT,
                app.getResources().getDisplayMetrics().density);
        assertEquals(expected, NetworkUtils.getUserAgent(app, R.string.app_name));

        assertEquals(BuildConfig.VERSION_NAME, NetworkUtils.getBuildConfigValue(app, "VERSION_NAME"));
        assertNull(NetworkUtils.getBuildConfigValue(app, "NO_SUCH_FIELD"));
    }
}
