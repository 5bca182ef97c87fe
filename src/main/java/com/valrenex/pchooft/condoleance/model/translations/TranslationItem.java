/*
 * Holds the translated email subject and three tag strings for one language, read from JSON under
 * capitalised key names and sent between Android components as a Parcelable.
 */
package com.valrenex.pchooft.condoleance.model.translations;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TranslationItem implements Parcelable {

    /**
     * The same key is set on each field and on its getter, so reading and writing JSON use one
     * capitalised name.
     */
    @JsonProperty("EmailSubject")
    private String emailSubject;
    @JsonProperty("RecipientTag")
    private String recipientTag;
    @JsonProperty("DeceasedTag")
    private String deceasedTag;
    @JsonProperty("RelationTag")
    private String relationTag;

    @JsonProperty("EmailSubject")
    public String getEmailSubject() {
        return emailSubject;
    }

    @JsonProperty("RecipientTag")
    public String getRecipientTag() {
        return recipientTag;
    }

    @JsonProperty("DeceasedTag")
    public String getDeceasedTag() {
        return deceasedTag;
    }

    @JsonProperty("RelationTag")
    public String getRelationTag() {
        return relationTag;
    }

    public TranslationItem() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering either side swaps
     * values between fields.
     */
    public TranslationItem(Parcel in) {
        this();
        emailSubject = in.readString();
        recipientTag = in.readString();
        deceasedTag = in.readString();
        relationTag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailSubject);
        dest.writeString(recipientTag);
        dest.writeString(deceasedTag);
        dest.writeString(relationTag);
    }

    public static final Parcelable.Creator<TranslationItem> CREATOR = new Parcelable.Creator<TranslationItem>() {
        @Override
        public TranslationItem createFromParcel(Parcel in) {
            return new TranslationItem(in);
        }

        @Override
        public TranslationItem[] newArray(int size) {
            return new TranslationItem[size];
        }
    };

}
