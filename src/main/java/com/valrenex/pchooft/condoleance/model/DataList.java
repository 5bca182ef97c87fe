/*
 * Generic wrapper for responses whose items sit under a JSON data key; Jackson reads and writes
 * the list through these accessors.
 */
package com.valrenex.pchooft.condoleance.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class DataList<E> {
    @JsonProperty("data")
    protected ArrayList<E> data = new ArrayList<E>();

    @JsonProperty("data")
    public ArrayList<E> getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(ArrayList<E> data) {
        this.data = data;
    }
}
