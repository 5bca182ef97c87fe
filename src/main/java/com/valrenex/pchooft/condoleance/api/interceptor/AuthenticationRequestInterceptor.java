/*
 * Retrofit calls intercept before sending each request, and it adds a User-Agent header built by
 * NetworkUtils from the application context and the app_name string resource.
 */
package com.valrenex.pchooft.condoleance.api.interceptor;

import com.valrenex.library.networking.util.NetworkUtils;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.app.CDApplication;

import retrofit.RequestInterceptor;

/**
 * Identifies the app on every request through its User-Agent.
 */
public class AuthenticationRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", NetworkUtils.getUserAgent(CDApplication.getAppContext(), R.string.app_name));
    }
}
