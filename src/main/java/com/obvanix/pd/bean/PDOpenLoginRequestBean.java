/*
 * Request body for the PD open login, filled through setters and serialized once by toJson.
 */
package com.obvanix.pd.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field defaults to "". An unset value is therefore sent as an empty string rather than
 * being left out of the JSON.
 */
public class PDOpenLoginRequestBean {
    private String openname = "";
    private String code = "";
    private String vertifyTicket = "";
    private String vertifyRand = "";

    public void setOpenname(String openname) { this.openname = openname; }
    public void setCode(String code) { this.code = code; }
    public void setVertifyTicket(String vertifyTicket) { this.vertifyTicket = vertifyTicket; }
    public void setVertifyRand(String vertifyRand) { this.vertifyRand = vertifyRand; }

    /** The body of the open login request. */
    public JSONObject toJson() throws JSONException {
        // The JSON keys differ from the field names, for example vertifyTicket becomes
        // "vertify_ticket".
        return new JSONObject().put("openname", openname).put("code", code)
                .put("vertify_ticket", vertifyTicket).put("vertify_rand", vertifyRand);
    }
}
