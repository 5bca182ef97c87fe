/*
 * Holds one message text with its id, relation type, language and two arrays of type ids, filled
 * from JSON through Jackson and passed between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR hands
 * each parcel to that constructor.
 */
package com.valrenex.pchooft.condoleance.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Message implements Parcelable {

    /**
     * Both arrays start empty, so a message whose JSON lacks these keys still gives the filter
     * loops in MessageContainer something to iterate.
     */
    private int[] messagetypes = new int[0];
    private int[] contenttypes = new int[0];
    private int id;
    private String message;
    private int relationtype;
    @JsonProperty("language_id")
    private int languageId;
    @JsonProperty("language_code")
    private String languageCode;

    public Message() {
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int[] getMessagetypes() {
        return messagetypes;
    }

    public int getRelationtype() {
        return relationtype;
    }

    @JsonProperty("language_id")
    public int getLanguageId() {
        return languageId;
    }

    @JsonProperty("language_code")
    public String getLanguageCode() {
        return languageCode;
    }

    public int[] getContenttypes() {
        return contenttypes;
    }

    public Message(Parcel in) {
        this();
        id = in.readInt();
        message = in.readString();
        relationtype = in.readInt();
        languageId = in.readInt();
        languageCode = in.readString();
        // The arrays are read after the strings because writeToParcel writes them last; changing
        // the order on either side breaks the round trip.
        messagetypes = in.createIntArray();
        contenttypes = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(message);
        dest.writeInt(relationtype);
        dest.writeInt(languageId);
        dest.writeString(languageCode);
        dest.writeIntArray(messagetypes);
        dest.writeIntArray(contenttypes);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Orders messages by their text, ignoring case, and is used for the alphabetical sort of
     * relation groups; both messages need non-null text or the call throws.
     */
    public int compareToIgnoreCase(final Message msg) {
        return this.getMessage().compareToIgnoreCase(msg.getMessage());
    }
}
