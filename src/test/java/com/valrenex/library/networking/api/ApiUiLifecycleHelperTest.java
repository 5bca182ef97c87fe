/*
 * Drives a real HomeActivity through ActivityController under Robolectric so the attached helper
 * hears its lifecycle callbacks. The first test shows ApiRequestManager keeps one live request per
 * tag, where a tag is matched ignoring case, and shows destroy cancels all that remain. The second
 * test shows RefreshDataManager reloads on the first resume and again only once the interval has
 * passed.
 */
package com.valrenex.library.networking.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrenex.library.networking.api.callback.ApiCallback;
import com.valrenex.library.networking.api.manager.ApiRequestManager;
import com.valrenex.library.networking.api.manager.RefreshDataManager;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.library.networking.api.model.ApiResponse;
import com.valrenex.pchooft.condoleance.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A helper joined to a real screen the way BaseActivity joins its own: addCallbackListener. */
@RunWith(RobolectricTestRunner.class)
public class ApiUiLifecycleHelperTest {

    /**
     * These callbacks do nothing on success or failure, so only their cancel state is observed;
     * the tag is what the manager groups them by.
     */
    private static ApiCallback<ApiResponse> request(HomeActivity home, String tag) {
        return new ApiCallback<ApiResponse>(home, tag) {
            @Override
            public void success(ApiResponse result) {
            }

            @Override
            public void failure(ApiError error) {
            }
        };
    }

    @Test
    public void oneRequestPerTagAllCancelledWithTheScreen() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ApiUiLifecycleHelper helper = new ApiUiLifecycleHelper();
        // Attached after setup, so the helper only hears the callbacks that come later.
        home.addCallbackListener(helper);
        ApiRequestManager manager = helper.getApiRequestManager();

        ApiCallback<ApiResponse> first = request(home, "MESSAGES"), second = request(home, "messages");
        ApiCallback<ApiResponse> other = request(home, "CARDS"), untagged = request(home, null);
        manager.registerRequest(first);
        // Registering the same callback twice must not cancel it.
        manager.registerRequest(first);
        assertFalse(first.isCanceled());
        // "messages" differs from "MESSAGES" only in case, yet it replaces the first request;
        // CARDS and the null tag are kept apart.
        manager.registerRequest(second);
        manager.registerRequest(other);
        manager.registerRequest(untagged);
        assertTrue(first.isCanceled());
        assertFalse(second.isCanceled() || other.isCanceled() || untagged.isCanceled());

        // destroy fires onActivityDestroyed, which cancels every request still registered, the
        // untagged one included.
        controller.pause().stop().destroy();
        assertTrue(second.isCanceled() && other.isCanceled() && untagged.isCanceled());
    }

    @Test
    public void resumedScreenRefreshesOnlyWhenDue() {
        // Only create is run here, so the helper is attached before the first resume.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        ApiUiLifecycleHelper helper = new ApiUiLifecycleHelper();
        controller.get().addCallbackListener(helper);
        RefreshDataManager refresh = helper.getRefreshDataManager();
        int[] loads = {0};
        refresh.setDataRefreshListener(() -> loads[0]++);
        // The test runs in far less than 60 seconds, so the second resume falls inside the
        // interval.
        refresh.setRefreshTimeInterval(60);

        // The first resume loads once, with no earlier refresh recorded.
        controller.start().resume();
        assertEquals(1, loads[0]);
        controller.pause().resume();
        assertEquals(1, loads[0]);
        // seconds, like the interval
        refresh.setLastRefreshTime(System.currentTimeMillis() / 1000 - 61);
        // With the last refresh set 61 seconds back, the 60-second interval has passed by one
        // second, so this resume loads again.
        controller.pause().resume();
        assertEquals(2, loads[0]);
    }
}
