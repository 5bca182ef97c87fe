package com.valrenex.library.networking.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: result tells success; otherwise error_message and error_code say why.
 */
public class ApiResponse {

    @SerializedName("result")
    private boolean result;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("error_code")
    private Integer errorCode;

    public boolean isResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
