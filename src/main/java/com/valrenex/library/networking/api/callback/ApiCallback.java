package com.valrenex.library.networking.api.callback;

import android.content.Context;
import android.text.TextUtils;

import com.valrenex.library.networking.R;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.library.networking.api.model.ApiResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns Retrofit's two callbacks into success(T) and failure(ApiError). Once cancel() has been
 * called, both routes report cancelled() instead, so a late response never reaches the subclass.
 */
public abstract class ApiCallback<T extends ApiResponse> implements IApiCallback<T> {

	private boolean mCanceled = false;

	private Context mContext;
	private String mTag;

	public ApiCallback(Context context, String tag) {
		super();
		mContext = context;
		mTag = tag;
	}

	public ApiCallback(Context context) {
		this(context, null);
	}

	/**
	 * A successful response from the server.
	 *
	 * @param result
	 * @param response
	 */
	public void success(T result, Response response) {
		if (isCanceled()) {
			cancelled();
		} else if (result.isResult()) {
			success(result);
		} else {
			// We got a response, but server indicated an error.
			ApiError error = new ApiError(result.getErrorMessage(), result.getErrorCode());
			failure(error);
		}
	}

	/**
	 * An unsuccessful attempt to communicate with the server.
	 *
	 * @param error
	 */
	public void failure(RetrofitError error) {
		if (isCanceled()) {
			cancelled();
		} else {
			ApiError restError = null;
			if (error != null) {
				// Retrofit provides interpreted error for timeouts, etc.
				switch (error.getKind()) {
					case HTTP:
						// If the HTTP body can't be parsed as an ApiError, restError stays null
						// and the message-based fallback below takes over.
						try {
							restError = (ApiError) error.getBodyAs(ApiError.class);
						} catch (RuntimeException e) {
							// body can't be read as an ApiError
						}
						break;
					case NETWORK:
						restError = new ApiError(mContext.getString(R.string.network_error));
						break;
					case CONVERSION:
						restError = new ApiError(mContext.getString(R.string.response_conversion_error));
						break;
					case UNEXPECTED:
						restError = new ApiError(mContext.getString(R.string.unexpected_error));
						break;
				}
			}
			// Fallback order is Retrofit's own message, then the generic unexpected-error string,
			// so restError is never null past this block.
			if (restError == null) {
				// If we can't interpret error from the server
				if (error != null && !TextUtils.isEmpty(error.getMessage())) {
					restError = new ApiError(error.getMessage());
				} else {
					restError = new ApiError(mContext.getString(R.string.unexpected_error));
				}
			}
			// Called even when error is null. When the error carries a response, this also copies
			// the real HTTP status into the ApiError.
			restError.setRetrofitError(error);
			failure(restError);
		}
	}

	public abstract void success(T result);

	public abstract void failure(ApiError error);

	/**
	 * Does nothing by default; override it to react to cancellation.
	 */
	public void cancelled() {
	}

	public String getTag() {
		return mTag;
	}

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
