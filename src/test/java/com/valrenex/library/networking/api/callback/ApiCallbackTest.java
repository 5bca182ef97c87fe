/*
 * Checks how ApiCallback sorts outcomes into success, failure with an ApiError, or cancelled. The
 * test calls Retrofit's two-argument success and its failure directly, without any network. An
 * envelope with result false becomes a failure carrying its message and code. Each RetrofitError
 * kind maps to a string resource, except HTTP errors: their body is read as an ApiResponse when it
 * parses, and otherwise Retrofit's status message is used. After cancel, both routes report only
 * cancelled.
 */
package com.valrenex.library.networking.api.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.valrenex.library.networking.R;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.library.networking.api.model.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * Robolectric's application context resolves the string resources that the expected messages
     * come from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which of its routes was taken. */
    private static class Recorder extends ApiCallback<ApiResponse> {
        /**
         * Only the last route taken is kept, so one Recorder can be reused across several calls.
         */
        String route;
        ApiError error;

        Recorder(Context context) {
            super(context, "TAG");
        }

        @Override
        public void success(ApiResponse result) {
            route = "success";
        }

        @Override
        public void failure(ApiError error) {
            route = "failure";
            this.error = error;
        }

        @Override
        public void cancelled() {
            route = "cancelled";
        }
    }

    /**
     * Builds a Retrofit Response with the given status and the reason Server Error; a null body
     * gives a response with no body at all.
     */
    private static Response response(int status, String body) {
        return new Response("http://localhost/api", status, "Server Error", Collections.emptyList(),
                body == null ? null : new TypedByteArray("application/json", body.getBytes()));
    }

    /**
     * Gson fills ApiResponse through its SerializedName keys; keys left out stay false or null.
     */
    private static ApiResponse answer(String json) {
        return new Gson().fromJson(json, ApiResponse.class);
    }

    /**
     * Each failure must reach failure() and keep the original RetrofitError inside the ApiError,
     * which is returned for message checks.
     */
    private ApiError fail(RetrofitError error) {
        Recorder callback = new Recorder(context);
        callback.failure(error);
        assertEquals("failure", callback.route);
        assertSame(error, callback.error.getRetrofitError());
        return callback.error;
    }

    @Test
    public void resultCallsSuccessAndServerErrorBecomesApiError() {
        Recorder callback = new Recorder(context);
        // This is Retrofit's Callback entry point; passing null for the raw response still works.
        callback.success(answer("{\"result\": true}"), null);
        assertEquals("success", callback.route);

        // result false with error_message and error_code turns into failure with that message and
        // code, here 7.
        callback.success(answer("{\"result\": false, \"error_message\": \"Onbekende taal\", \"error_code\": 7}"), null);
        assertEquals("failure", callback.route);
        assertEquals("Onbekende taal", callback.error.getMessage());
        assertEquals(Integer.valueOf(7), callback.error.getCode());
    }

    @Test
    public void eachRetrofitErrorKindGivesItsMessage() {
        String url = "http://localhost/api";
        // networkError, conversionError and unexpectedError each give their own string resource,
        // whatever the wrapped exception says.
        assertEquals(context.getString(R.string.network_error),
                fail(RetrofitError.networkError(url, new IOException("down"))).getMessage());
        assertEquals(context.getString(R.string.response_conversion_error),
                fail(RetrofitError.conversionError(url, response(200, "x"), null, null, new ConversionException("bad"))).getMessage());
        assertEquals(context.getString(R.string.unexpected_error),
                fail(RetrofitError.unexpectedError(url, new IllegalStateException())).getMessage());

        // The server's own message and code, read by the Gson converter a Retrofit service uses
        GsonConverter converter = new GsonConverter(new Gson());
        // An HTTP 500 whose body parses as an ApiResponse gives the server's message and code
        // instead of a resource string.
        ApiError body = fail(RetrofitError.httpError(url,
                response(500, "{\"error_message\": \"Database onbereikbaar\", \"error_code\": 7}"), converter, ApiResponse.class));
        assertEquals("Database onbereikbaar", body.getMessage());
        assertEquals(Integer.valueOf(7), body.getCode());
        // a body that is no ApiError, and no body at all: Retrofit's own message
        assertEquals("500 Server Error", fail(RetrofitError.httpError(url, response(500, "<html>"), converter, ApiResponse.class)).getMessage());
        // With no body, the message is Retrofit's status line, 503 and the reason joined as "503
        // Server Error", and the code stays null since nothing was parsed.
        ApiError empty = fail(RetrofitError.httpError(url, response(503, null), converter, ApiResponse.class));
        assertEquals("503 Server Error", empty.getMessage());
        assertNull(empty.getCode());
    }

    @Test
    public void cancelledCallbackOnlyReportsCancelled() {
        Recorder callback = new Recorder(context);
        // cancel comes before any result, so both success and failure are then reported only as
        // cancelled.
        callback.cancel();
        callback.success(answer("{\"result\": true}"), null);
        assertEquals("cancelled", callback.route);
        // route is reset so the next assertion proves that failure also went to cancelled.
        callback.route = null;
        callback.failure(RetrofitError.networkError("http://localhost/api", new IOException()));
        assertEquals("cancelled", callback.route);
        // error stays null, so the failure body in Recorder never ran.
        assertNull(callback.error);
    }
}
