/*
 * Retrofit callback with a tag and cancel hook used by ApiRequestManager.
 */
package com.valrenex.library.networking.api.callback;

import retrofit.Callback;

public interface IApiCallback<T> extends Callback<T> {

    String getTag();

    void setTag(String tag);

    void cancel();
}
