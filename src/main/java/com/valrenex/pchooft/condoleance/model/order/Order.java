/*
 * Carries one card order between Android screens as a Parcelable: recipient name and address
 * parts, sender name and mail, the chosen Card, a font name and the message text. The fields are
 * plain get and set pairs with no checks, so any of them may be null. The Parcel constructor reads
 * the values through the setters in exactly the order writeToParcel writes them through the
 * getters, and CREATOR rebuilds orders with that constructor.
 */
package com.valrenex.pchooft.condoleance.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrenex.pchooft.condoleance.model.card.Card;

public class Order implements Parcelable {

    private String recName;
    private String recAddress;
    private String recHouseNr;
    private String recPostalCode;
    private String recCity;
    private String recCountry;
    private String senName;
    private String senMail;
    private Card card;
    private String fontName;
    private String message;

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecAddress() {
        return recAddress;
    }

    public void setRecAddress(String recAddress) {
        this.recAddress = recAddress;
    }

    public String getRecHouseNr() {
        return recHouseNr;
    }

    public void setRecHouseNr(String recHouseNr) {
        this.recHouseNr = recHouseNr;
    }

    public String getRecPostalCode() {
        return recPostalCode;
    }

    public void setRecPostalCode(String recPostalCode) {
        this.recPostalCode = recPostalCode;
    }

    public String getRecCity() {
        return recCity;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public void setRecCountry(String recCountry) {
        this.recCountry = recCountry;
    }

    public String getSenName() {
        return senName;
    }

    public void setSenName(String senName) {
        this.senName = senName;
    }

    public String getSenMail() {
        return senMail;
    }

    public void setSenMail(String senMail) {
        this.senMail = senMail;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Order() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel; a new field has to go
     * in at the same place in both methods, or every later value lands in the wrong field.
     */
    public Order(Parcel in) {
        this();
        setRecName(in.readString());
        setRecAddress(in.readString());
        setRecHouseNr(in.readString());
        setRecPostalCode(in.readString());
        setRecCity(in.readString());
        setRecCountry(in.readString());
        setSenName(in.readString());
        setSenMail(in.readString());
        // Card's class loader lets the Parcel find the Card class when it unpacks the nested
        // object; a null card written by writeParcelable comes back as null.
        setCard(in.readParcelable(Card.class.getClassLoader()));
        setFontName(in.readString());
        setMessage(in.readString());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRecName());
        dest.writeString(getRecAddress());
        dest.writeString(getRecHouseNr());
        dest.writeString(getRecPostalCode());
        dest.writeString(getRecCity());
        dest.writeString(getRecCountry());
        dest.writeString(getSenName());
        dest.writeString(getSenMail());
        // Writes the card's class name followed by the card's own parcel data, passing on the
        // caller's flags.
        dest.writeParcelable(getCard(), flags);
        dest.writeString(getFontName());
        dest.writeString(getMessage());
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
