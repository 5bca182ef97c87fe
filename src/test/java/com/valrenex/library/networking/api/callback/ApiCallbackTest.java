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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which of its routes was taken. */
    private static class Recorder extends ApiCallback<ApiResponse> {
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

    private static Response response(int status, String body) {
        return new Response("http://localhost/api", status, "Server Error", Collections.emptyList(),
                body == null ? null : new TypedByteArray("application/json", body.getBytes()));
    }

    private ApiError fail(RetrofitError error) {
        Recorder callback = new Recorder(context);
        callback.failure(error);
        assertEquals("failure", callback.route);
        assertSame(error, callback.error.getRetrofitError());
        return callback.error;
    }

    @Test
    public void resultCallsSuccessAndServerErrorBecomesApiError() {
        ApiResponse response = new ApiResponse();
        response.setResult(true);
        Recorder callback = new Recorder(context);
        callback.success(response, null);
        assertEquals("success", callback.route);

        response.setResult(false);
        response.setErrorMessage("Onbekende taal");
        response.setErrorCode(7);
        callback.success(response, null);
        assertEquals("failure", callback.route);
        assertEquals("Onbekende taal", callback.error.getMessage());
        assertEquals(Integer.valueOf(7), callback.error.getCode());
    }

    @Test
    public void eachRetrofitErrorKindGivesItsMessage() {
        String url = "http://localhost/api";
        assertEquals(context.getString(R.string.network_error),
                fail(RetrofitError.networkError(url, new IOException("down"))).getMessage());
        assertEquals(context.getString(R.string.response_conversion_error),
                fail(RetrofitError.conversionError(url, response(200, "x"), null, null, new ConversionException("bad"))).getMessage());
        assertEquals(context.getString(R.string.unexpected_error),
                fail(RetrofitError.unexpectedError(url, new IllegalStateException())).getMessage());

        // Gson can't read ApiError on this JVM (its RetrofitError field reaches into java.lang),
        // so the body is read by a converter that knows one answer.
        Converter converter = new Converter() {
            @Override
            public Object fromBody(TypedInput body, Type type) throws ConversionException {
                if (((TypedByteArray) body).getBytes()[0] != '{') {
                    throw new ConversionException("not json");
                }
                return new ApiError("Kapot", 42);
            }

            @Override
            public TypedOutput toBody(Object object) {
                return null;
            }
        };
        ApiError body = fail(RetrofitError.httpError(url,
                response(500, "{\"error_message\":\"Kapot\",\"error_code\":42}"), converter, ApiResponse.class));
        assertEquals("Kapot", body.getMessage());
        assertEquals(Integer.valueOf(42), body.getCode());
        // a body that is no ApiError, and no body at all: Retrofit's own message
        assertEquals("500 Server Error", fail(RetrofitError.httpError(url, response(500, "<html>"), converter, ApiResponse.class)).getMessage());
        ApiError empty = fail(RetrofitError.httpError(url, response(503, null), converter, ApiResponse.class));
        assertEquals("503 Server Error", empty.getMessage());
        assertNull(empty.getCode());
    }

    @Test
    public void cancelledCallbackOnlyReportsCancelled() {
        Recorder callback = new Recorder(context);
        callback.cancel();
        ApiResponse response = new ApiResponse();
        response.setResult(true);
        callback.success(response, null);
        assertEquals("cancelled", callback.route);
        callback.route = null;
        callback.failure(RetrofitError.networkError("http://localhost/api", new IOException()));
        assertEquals("cancelled", callback.route);
        assertNull(callback.error);
    }
}
