/*
 * Robolectric test that HomeActivity records one page view per start of the screen, observed only
 * through the tracker's INFO log lines under the MBTracker tag.
 */
package com.valrenex.library.analytics;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.valrenex.pchooft.condoleance.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MBTrackerTest {

    /**
     * ShadowLog keeps every log call; keeping only INFO entries of the MBTracker tag leaves the
     * page-view messages, in order.
     */
    private static List<String> pageViews() {
        return ShadowLog.getLogsForTag("MBTracker").stream()
                .filter(log -> log.type == Log.INFO).map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void everyStartOfAScreenTracksItsPage() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(List.of("page view: /home"), pageViews());
        // A whole pause, stop, restart and resume cycle must add exactly one more /home view.
        controller.pause().stop().restart().resume();
        assertEquals(List.of("page view: /home", "page view: /home"), pageViews());
    }
}
