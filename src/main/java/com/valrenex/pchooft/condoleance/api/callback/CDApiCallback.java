/*
 * Adapts Retrofit's two-outcome callback to the app's model. A response with a data list goes to
 * success(T); a missing list or any Retrofit error becomes an ApiError passed to
 * failure(ApiError). Once cancel has set the flag, either outcome is routed to cancelled instead;
 * the request itself is not stopped, and its result is dropped.
 */
package com.valrenex.pchooft.condoleance.api.callback;

import android.content.Context;

import com.valrenex.library.networking.api.callback.IApiCallback;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.DataList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class CDApiCallback<T extends DataList> implements IApiCallback<T> {
    private String mTag;

    private boolean mCanceled = false;

    private Context mContext;

    public CDApiCallback(Context context) {
        this(context, null);
    }

    public CDApiCallback(Context context, String tag) {
        mContext = context;
        mTag = tag;
    }

    @Override
    public void success(T t, Response response) {
        if (isCanceled()) {
            cancelled();
        } else {
            // A response whose data list is null, for example a body with "data": null, is
            // reported as a failure with message No data and code -1.
            if(t.getData() != null) {
                success(t);
            }
            else {
                failure(new ApiError("No data", -1));
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (isCanceled()) {
            cancelled();
        } else {
            ApiError apiError = null;
            // HTTP errors try to read the server's error body as an ApiError. They fall back to
            // Retrofit's message when the body maps to null, and to the generic unexpected-error
            // text when reading it throws.
            if (error.getKind() == RetrofitError.Kind.HTTP) {
                try {
                    apiError = (ApiError) error.getBodyAs(ApiError.class);
                    if (apiError == null) {
                        apiError = new ApiError(error.getMessage());
                    }
                } catch (RuntimeException e) {
                    apiError = new ApiError(mContext.getString(R.string.unexpected_error));
                }
            } else if (error.getKind() == RetrofitError.Kind.CONVERSION) {
                apiError = new ApiError(mContext.getString(R.string.response_conversion_error));
            } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
                apiError = new ApiError(mContext.getString(R.string.network_error));
            } else if (error.getKind() == RetrofitError.Kind.UNEXPECTED) {
                apiError = new ApiError(mContext.getString(R.string.unexpected_error));
            }

            // Covers any error kind not matched above.
            if (apiError == null) {
                apiError = new ApiError(error.getMessage());
            }
            // Attaches the original Retrofit error to whichever ApiError was chosen.
            apiError.setRetrofitError(error);
            failure(apiError);
        }
    }

    public abstract void success(T t);

    public abstract void failure(ApiError error);

    public void cancelled() {
        // no action by default
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void setTag(String tag) {
        mTag = tag;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }
}
