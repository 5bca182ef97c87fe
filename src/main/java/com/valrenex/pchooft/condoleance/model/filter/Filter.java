/*
 * Data holder for one filter as Jackson maps it from JSON. The snake_case keys max_chars and
 * iso_code are mapped through JsonProperty, and the other fields are mapped by their own names.
 * The four-argument constructor builds a filter by hand.
 */
package com.valrenex.pchooft.condoleance.model.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One filter of a group ("languages", "relations", "content" or "messages"), read by Jackson.
 * checked is the screen's state, not the server's.
 */
public class Filter {

    private int id;
    private String group;
    private String type;
    @JsonProperty("max_chars")
    private int maxChars;
    private String language;
    @JsonProperty("iso_code")
    private String isoCode;
    /**
     * JsonIgnore on both the field and the getter keeps checked out of the JSON, so every parsed
     * filter starts unchecked.
     */
    @JsonIgnore
    private boolean checked;

    public Filter() {
    }

    /**
     * Built by hand rather than by Jackson: language and isoCode stay null and checked stays
     * false.
     */
    public Filter(int id, String group, String type, int maxChars) {
        this.id = id;
        this.group = group;
        this.type = type;
        this.maxChars = maxChars;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Field and getter both carry the name max_chars, so reading and writing use the same key.
     */
    @JsonProperty("max_chars")
    public int getMaxChars() {
        return maxChars;
    }

    public String getLanguage() {
        return language;
    }

    @JsonProperty("iso_code")
    public String getIsoCode() {
        return isoCode;
    }

    @JsonIgnore
    public boolean isChecked() {
        return checked;
    }

    /**
     * The only way checked changes; nothing in this class resets it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
