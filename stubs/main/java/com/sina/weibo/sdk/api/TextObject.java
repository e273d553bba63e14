// Stand-in for the Sina Weibo SDK's TextObject (4.x API not served by any registry here).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
