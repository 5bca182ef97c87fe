/*
 * Makes sure translations are loaded. getTranslations looks up the cached TranslationItem for the
 * id parsed from DEFAULT_LANGUAGE, and only when TranslationContainer has none does it call
 * loadTranslationList. That method asks the API for the translation list of the language id stored
 * in Prefs, with DEFAULT_LANGUAGE passed as the default value, and on success stores the returned
 * data in TranslationContainer.
 */
package com.valrenex.pchooft.condoleance.util;

import android.content.Context;

import com.valrenex.library.content.Prefs;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.api.CDJSONDownloadClient;
import com.valrenex.pchooft.condoleance.api.callback.CDApiCallback;
import com.valrenex.pchooft.condoleance.model.translations.TranslationContainer;
import com.valrenex.pchooft.condoleance.model.translations.TranslationItem;
import com.valrenex.pchooft.condoleance.model.translations.TranslationList;

public class DataManager {
    public void getTranslations (Context context) {
        int _lang_id = Integer.parseInt(Globals.PcHooft.DEFAULT_LANGUAGE);

        TranslationItem _translation_item = TranslationContainer.getTranslations(_lang_id);

        // A non-null item means translations are already cached, so no network request is made.
        if (_translation_item == null) {
            loadTranslationList(context);
        }
    }

    /**
     * Load the translation list
     */
    public void loadTranslationList(Context context) {

        CDApiCallback<TranslationList> _translation_callback = new CDApiCallback<TranslationList>(context, "TRANSLATION_LIST_REQUEST") {
            @Override
            public void success(TranslationList pObject) {
                TranslationContainer.setTranslations(pObject.getData());
            }

            @Override
            public void failure(ApiError pError) {}
        };

        // Integer.parseInt throws NumberFormatException if the stored or default string is not a
        // plain integer.
        int _translation_lang_id = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));

        CDJSONDownloadClient.getInstance().getApiService().getTranslationList(_translation_lang_id, _translation_callback);
    }

}
