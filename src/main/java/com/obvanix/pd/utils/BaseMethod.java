/*
 * Helper that reads the certification flag from a PD answer's data. A null data object throws.
 */
package com.obvanix.pd.utils;

import org.json.JSONObject;

public class BaseMethod {
    /** The "certification_flag" of a PD answer's data, "" when absent. */
    public static String getCertificationFlag(JSONObject data) {
        return data.optString("certification_flag");
    }
}
