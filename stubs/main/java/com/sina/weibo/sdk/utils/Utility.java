// Stand-in for the Sina Weibo SDK's Utility (4.x API not served by any registry here).
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() { return UUID.randomUUID().toString(); }
}
