package com.valrenex.pchooft.condoleance.util;

/**
 * A required field was left empty. The message is the sentence shown to the user and fieldId the
 * view that gets the focus.
 */
public class RequiredFieldMissingException extends Exception {

    private static final long serialVersionUID = 3L;

    private final int fieldId;

    public RequiredFieldMissingException(String message, String fieldName, int fieldId) {
        super(message);
        this.fieldId = fieldId;
    }

    public int getFieldId() {
        return fieldId;
    }
}
