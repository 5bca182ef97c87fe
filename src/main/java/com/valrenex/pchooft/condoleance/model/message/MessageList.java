/*
 * Binds the generic DataList to Message elements, adding only a no-argument constructor.
 */
package com.valrenex.pchooft.condoleance.model.message;

import com.valrenex.pchooft.condoleance.model.DataList;

public class MessageList extends DataList<Message> {

    public MessageList() {
        super();
    }

}
