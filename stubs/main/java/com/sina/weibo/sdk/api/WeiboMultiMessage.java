// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (4.x API not served by any registry here).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
