/*
 * Tests CDApiCallback through an anonymous subclass that writes each success, failure and
 * cancelled call into log as text. One string comparison then checks both the order and the
 * content of the calls. It covers how success treats a list's data, which message each
 * RetrofitError kind maps to, and what the callback does once cancelled.
 */
package com.valrenex.pchooft.condoleance.api.callback;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.message.MessageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class CDApiCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StringBuilder log = new StringBuilder();
    /**
     * The base class's Retrofit entry points success(T, Response) and failure(RetrofitError) pass
     * their outcome on to these three hooks.
     */
    private final CDApiCallback<MessageList> callback = new CDApiCallback<MessageList>(context) {
        @Override
        public void success(MessageList list) {
            log.append("success ");
        }

        @Override
        public void failure(ApiError error) {
            // "+" marks the Retrofit error kept for the handler
            log.append(error.getMessage()).append(error.getRetrofitError() != null ? "+ " : " " + error.getCode() + " ");
        }

        @Override
        public void cancelled() {
            log.append("cancelled ");
        }
    };

    @Test
    public void nullDataFailsAndAnEmptyListSucceeds() {
        // A new MessageList succeeds, but one whose data is null fails with the message "No data",
        // code -1 and no Retrofit error.
        MessageList list = new MessageList();
        callback.success(list, null);
        list.setData(null);
        callback.success(list, null);
        assertEquals("success No data -1 ", log.toString());
    }

    @Test
    public void eachErrorKindGivesItsMessageAndCancelOnlyCancels() {
        String url = "http://localhost:8089/api/messages";
        JacksonConverter converter = new JacksonConverter(new ObjectMapper());
        // The 404 response has no body; the 500 response carries a JSON error_message.
        Response notFound = new Response(url, 404, "Not Found", Collections.<Header>emptyList(), null);
        Response withBody = new Response(url, 500, "Server Error", Collections.<Header>emptyList(),
                new TypedString("{\"error_message\": \"kapot\"}"));

        // Network errors map to network_error, conversion errors to response_conversion_error and
        // unexpected errors to unexpected_error. A 404 without a body gives its status and reason,
        // "404 Not Found". Every one of these keeps the RetrofitError, which is what the "+"
        // marks.
        callback.failure(RetrofitError.networkError(url, new IOException("refused")));
        callback.failure(RetrofitError.conversionError(url, notFound, converter, MessageList.class,
                new ConversionException("bad json")));
        callback.failure(RetrofitError.unexpectedError(url, new RuntimeException("boom")));
        callback.failure(RetrofitError.httpError(url, notFound, converter, MessageList.class));
        callback.failure(RetrofitError.httpError(url, withBody, converter, MessageList.class));
        // The last: the app's converter can't read the body as an ApiError
        assertEquals(context.getString(R.string.network_error) + "+ "
                + context.getString(R.string.response_conversion_error) + "+ "
                + context.getString(R.string.unexpected_error) + "+ 404 Not Found+ "
                + context.getString(R.string.unexpected_error) + "+ ", log.toString());

        log.setLength(0);
        // cancel() logs nothing itself; after it, both success and failure report cancelled, which
        // gives exactly two entries.
        callback.cancel();
        callback.success(new MessageList(), null);
        callback.failure(RetrofitError.networkError(url, new IOException("refused")));
        assertEquals("cancelled cancelled ", log.toString());
    }
}
