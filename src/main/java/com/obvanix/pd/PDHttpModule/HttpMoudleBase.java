/*
 * Wraps the "data" object of a successful PD server answer. PDLoginRequest never passes null here,
 * because a missing "data" becomes an empty object.
 */
package com.obvanix.pd.PDHttpModule;

import org.json.JSONObject;

/** A successful PD server answer; getData() is its "data" object. */
public class HttpMoudleBase {
    private final JSONObject data;

    public HttpMoudleBase(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() { return data; }
}
