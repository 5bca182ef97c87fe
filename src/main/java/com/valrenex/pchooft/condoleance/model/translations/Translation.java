package com.valrenex.pchooft.condoleance.model.translations;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of /localized: the translated tags of a language.
 */
public class Translation {

    @JsonProperty("language_id")
    private int languageId;
    private TranslationItem items;

    @JsonProperty("language_id")
    public int getLanguageId() {
        return languageId;
    }

    public TranslationItem getItems() {
        return items;
    }
}
