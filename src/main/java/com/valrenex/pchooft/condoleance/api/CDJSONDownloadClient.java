/*
 * Builds one shared Retrofit RestAdapter and hands out typed API services created from it.
 * CDApplication calls init once at startup with an optional certificate pinner. init sets up
 * Jackson conversion, the endpoint, a request interceptor, and an OkHttp client with timeouts and
 * a disk cache. createService and getInstance read the static adapter, so they work only after
 * init has run; before that, restAdapter is null and createService throws a NullPointerException.
 * getInstance lazily builds a single instance that holds a ready CDJSONService.
 */
package com.valrenex.pchooft.condoleance.api;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.valrenex.library.logger.MBLog;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.api.interceptor.AuthenticationRequestInterceptor;
import com.valrenex.pchooft.condoleance.api.service.CDJSONService;
import com.valrenex.pchooft.condoleance.app.CDApplication;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.JacksonConverter;

public class CDJSONDownloadClient {
    private static CDJSONDownloadClient instance = null;
    private static RestAdapter restAdapter;
    private CDJSONService apiService;

    Context context = null;

    static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    static final int READ_TIMEOUT_MILLIS = 20 * 1000;

    protected CDJSONDownloadClient() {
    }

    public static CDJSONDownloadClient getInstance() {
        if (instance == null) {
            instance = new CDJSONDownloadClient();
            // The service is created before initialize sets the context; createDefaultService does
            // not use the context.
            instance.createDefaultService();
            instance.initialize();
        }
        return instance;
    }

    protected void initialize() {
        context = CDApplication.getAppContext();
    }

    public CDJSONService getApiService() {
        if(apiService == null) {
            createDefaultService();
        }
        return apiService;
    }

    /**
     * Returns false for any string that URL rejects, such as one with no protocol like "example",
     * or that cannot be turned into a URI; any exception, including one from null input, gives
     * false.
     */
    public static Boolean isValidUri(String url) {
        try {
            final URL u = new URL(url);
            u.toURI();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void init(final CertificatePinner certificatePinner) {
        final String endpoint = Globals.PcHooft.BASE_API_URL;
        // Fails fast at startup when no base URL is configured, since every service call resolves
        // against it.
        if (TextUtils.isEmpty(endpoint)) {
            throw new RuntimeException("base url not set, specify one in the resource file.");
        }
        ObjectMapper mapper = new ObjectMapper();
        // Dates are written as text instead of numeric timestamps, and empty collections are left
        // out when serializing.
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setConverter(new JacksonConverter(mapper))
                .setEndpoint(endpoint)
                .setClient(getClient(certificatePinner));
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        builder.setRequestInterceptor(new AuthenticationRequestInterceptor());
        CDJSONDownloadClient.restAdapter = builder.build();
    }

    public static RestAdapter getRestAdapter() {
        return CDJSONDownloadClient.restAdapter;
    }

    protected void createDefaultService() {
        this.apiService = createService(CDJSONService.class);
    }

    public static <T> T createService(Class<T> service) {
        return restAdapter.create(service);
    }

    private static Client getClient(final CertificatePinner certificatePinner) {
        final OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        // Pinning is optional; with a null pinner the client uses the default certificate checks.
        if (certificatePinner != null) {
            httpClient.setCertificatePinner(certificatePinner);
        }
        // Relies on CDApplication having set its context before init runs.
        addHttpClientCache(httpClient, CDApplication.getAppContext());
        return new OkClient(httpClient);
    }

    public static void addHttpClientCache(final OkHttpClient httpClient, Context context) {
        final File file = new File(context.getCacheDir(), "responses");
        try {
            // Responses are cached in a responses folder under the app cache directory, capped at
            // 10 * 1024 * 1024 = 10,485,760 bytes; if the cache cannot be created, the error is
            // logged and the client runs without one.
            final Cache cache = new Cache(file, 10 * 1024 * 1024);
            httpClient.setCache(cache);
        } catch (final IOException e) {
            MBLog.e(CDJSONDownloadClient.class.toString(), "Couldn't create http cache because of IO problem.", e);
        }
    }
}
