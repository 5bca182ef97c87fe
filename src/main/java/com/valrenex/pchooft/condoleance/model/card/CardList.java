/*
 * Response type for card requests, with Card items in its data list.
 */
package com.valrenex.pchooft.condoleance.model.card;

import com.valrenex.pchooft.condoleance.model.DataList;

public class CardList extends DataList<Card> {
}
