/*
 * Wraps the products answer's data array. toString returns that array's JSON text.
 */
package com.obvanix.sdk.channel.platform.bean;

import org.json.JSONArray;

/** The platform's goods; toString() is the JSON array the game parses. */
public class GoodsList {
    private final JSONArray data;

    /** The "data" array of the products answer. */
    public GoodsList(JSONArray data) {
        this.data = data;
    }

    public String toString() {
        return data.toString();
    }
}
