/*
 * Binds the generic DataList to Translation elements, adding only a no-argument constructor.
 */
package com.valrenex.pchooft.condoleance.model.translations;

import com.valrenex.pchooft.condoleance.model.DataList;

public class TranslationList extends DataList<Translation> {

    public TranslationList() {
        super();
    }
}
