/*
 * Declares four GET calls that Retrofit turns into HTTP requests against the endpoint set in
 * CDJSONDownloadClient.init. Each method returns nothing and delivers its parsed list to the
 * callback. languageId becomes a query parameter, so getCardList(2, cb) requests
 * /cards?language_id=2.
 */
package com.valrenex.pchooft.condoleance.api.service;

import com.valrenex.pchooft.condoleance.api.callback.CDApiCallback;
import com.valrenex.pchooft.condoleance.model.card.CardList;
import com.valrenex.pchooft.condoleance.model.filter.FilterList;
import com.valrenex.pchooft.condoleance.model.message.MessageList;
import com.valrenex.pchooft.condoleance.model.translations.TranslationList;

import retrofit.http.GET;
import retrofit.http.Query;

public interface CDJSONService {
    @GET("/filters")
    void getFilterList(CDApiCallback<FilterList> callback);

    @GET("/cards")
    void getCardList(@Query("language_id") int languageId, CDApiCallback<CardList> callback);

    @GET("/messages")
    void getMessageList(@Query("language_id") int languageId, CDApiCallback<MessageList> callback);

    @GET("/localized")
    void getTranslationList(@Query("language_id") int languageId, CDApiCallback<TranslationList> callback);
}
