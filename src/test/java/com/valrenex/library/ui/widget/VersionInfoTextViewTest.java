/*
 * Checks the version line VersionInfoTextView builds from a version, a flavour, a build number and
 * an app-name flag, followed by the capitalised device maker and model.
 */
package com.valrenex.library.ui.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTextViewTest {

    @Test
    public void versionWithOptionalAppNameBuildFlavourAndDevice() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("GT-I9300");
        VersionInfoTextView view = new VersionInfoTextView(RuntimeEnvironment.getApplication());
        view.setVersionInfo("1.2.0", "production");
        assertEquals("Versie 1.2.0 - Samsung GT-I9300", view.getText().toString());
        // Uppercase PRODUCTION is still left out, and build 0 adds no build part. true puts the
        // app name in front.
        view.setVersionInfo("1.2.0", "PRODUCTION", 0, true);
        assertEquals("Condoleance versie 1.2.0 - Samsung GT-I9300", view.getText().toString());
        // A staging flavour appears capitalised, and build 42 appears in parentheses.
        view.setVersionInfo("1.2.0", "staging", 42, true);
        assertEquals("Condoleance versie 1.2.0 (Build 42) - Staging - Samsung GT-I9300", view.getText().toString());
        view.setVersionInfo("1.2.0", "", 42, false);
        assertEquals("Versie 1.2.0 (Build 42) - Samsung GT-I9300", view.getText().toString());
    }
}
