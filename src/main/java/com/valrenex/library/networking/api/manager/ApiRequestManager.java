/*
 * Holds the callbacks of in-flight requests so they can be cancelled by tag or all at once.
 * Registering a callback first cancels and drops any held callback whose tag matches
 * case-insensitively, so each tag maps to at most one live request.
 */
package com.valrenex.library.networking.api.manager;

import com.valrenex.library.networking.api.callback.IApiCallback;

import java.util.ArrayList;
import java.util.List;

public class ApiRequestManager {

    private List<IApiCallback> apiCallbacks = new ArrayList<>();

    public void registerRequest(IApiCallback callback) {
        // Identity is by equals, so registering the same callback again does nothing, not even the
        // tag cancel.
        if (!apiCallbacks.contains(callback)) {
            cancelRequest(callback.getTag());
            apiCallbacks.add(callback);
        }
    }

    public void cancelRequest(String tag) {
        if (apiCallbacks == null || apiCallbacks.isEmpty()) {
            return;
        }
        IApiCallback callback = findRequestByTag(tag);
        if (callback != null) {
            callback.cancel();
            apiCallbacks.remove(callback);
        }
    }

    public void cancelAllRequests() {
        if (apiCallbacks == null || apiCallbacks.isEmpty()) {
            return;
        }
        for (IApiCallback callback : apiCallbacks) {
            callback.cancel();
        }
        apiCallbacks.clear();
    }

    private IApiCallback findRequestByTag(String tag) {
        for (IApiCallback request : apiCallbacks) {
            // A null tag matches nothing, so untagged callbacks can only be cancelled through
            // cancelAllRequests.
            if (request.getTag() != null && request.getTag().equalsIgnoreCase(tag)) {
                return request;
            }
        }
        return null;
    }
}
