/*
 * Subtype of RequiredFieldMissingException that passes its developer message, user message and
 * error code straight to the superclass.
 */
package com.valrenex.pchooft.condoleance.util;

public class NotValidPatternException extends RequiredFieldMissingException {

    private static final long serialVersionUID = 4L;

    public NotValidPatternException(String devMessage, String userMessage, int errorCode) {
        super(devMessage, userMessage, errorCode);
    }
}
