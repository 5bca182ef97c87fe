/*
 * Holds a card's id and image path and can be passed between Android components as a Parcelable:
 * writeToParcel writes id then url, and the Parcel constructor reads them back.
 */
package com.valrenex.pchooft.condoleance.model.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card read from JSON through Jackson; url is the image path under BASE_IMAGES_URL.
 */
public class Card implements Parcelable {

    private int id;
    private String url;

    public Card() {
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Card(Parcel in) {
        this();
        // The reads must follow the write order in writeToParcel, int first and string second, or
        // the fields come back wrong.
        id = in.readInt();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Cards, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
