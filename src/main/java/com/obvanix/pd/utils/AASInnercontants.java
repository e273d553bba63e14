/*
 * Process-wide mutable anti-addiction fields. Each starts as "" and is shared by every reader and
 * writer without synchronization.
 */
package com.obvanix.pd.utils;

/**
 * Anti-addiction state of the logged-in account, filled from the open login answer and the
 * certification form.
 */
public class AASInnercontants {
    public static String idcard = "";
    public static String isRealName = "";
    public static String regDateTime = "";
    public static String isAdUser = "";
    public static String certificate = "";
    public static String aas = "";
    public static String idToken = "";
    public static String timeToken = "";
}
