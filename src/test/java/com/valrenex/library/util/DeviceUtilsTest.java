/*
 * Checks device-name building in both the util and the ui.util DeviceUtils classes, using
 * Robolectric's Build values.
 */
package com.valrenex.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void makerAndModelOnceCapitalisedInBothClasses() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("GT-I9300");
        assertEquals("Samsung GT-I9300", DeviceUtils.getDeviceName());
        assertEquals("Samsung GT-I9300", com.valrenex.library.ui.util.DeviceUtils.getDeviceName());
        // A model that already starts with the maker does not repeat it.
        ShadowBuild.setModel("samsung GT-I9300");
        assertEquals("Samsung GT-I9300", DeviceUtils.getDeviceName());
        // The one-argument form capitalises the given name.
        assertEquals("Nexus 5", com.valrenex.library.ui.util.DeviceUtils.getDeviceName("nexus 5"));
        // Null input gives an empty string rather than failing.
        assertEquals("", DeviceUtils.getDeviceName(null));
    }
}
