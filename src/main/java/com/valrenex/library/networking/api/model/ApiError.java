/*
 * Error value handed to ApiCallback.failure, built either from a server message and code or from a
 * local message, and readable from a JSON error body through the error_message and error_code
 * keys.
 */
package com.valrenex.library.networking.api.model;

import com.google.gson.annotations.SerializedName;

import retrofit.RetrofitError;

public class ApiError {

    @SerializedName("error_message")
    private String message;
    @SerializedName("error_code")
    private Integer code;
    private int status;
    private RetrofitError retrofitError;

    public ApiError(String message) {
        this(message, null);
    }

    public ApiError(String message, Integer code) {
        this.message = message;
        this.code = code;
        // Status stays 200 unless setRetrofitError supplies a response carrying its own HTTP
        // status.
        status = 200;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }

    public void setRetrofitError(RetrofitError retrofitError) {
        this.retrofitError = retrofitError;
        // A null error, or one carrying no response, keeps the previous status.
        if (this.retrofitError != null && this.retrofitError.getResponse() != null) {
            this.status = this.retrofitError.getResponse().getStatus();
        }
    }
}
