/*
 * One share request's text, title, link, image path, type and target platform, read once from JSON
 * and then fixed.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.bean;

import org.json.JSONObject;

/** One share request, from the JSON ZiLongSDK.doShare writes. */
public class PDShareInfo {
    private final String text;
    private final String title;
    private final String url;
    private final String imagePath;
    private final int shareType;
    private final int sharePlatform;

    /**
     * The opt readers don't throw: a missing key gives an empty string or 0, and a type or
     * platform of 0 lands in ShareBaseImp's unsupported branches.
     */
    public PDShareInfo(JSONObject json) {
        text = json.optString("Text");
        title = json.optString("Title");
        url = json.optString("Url");
        imagePath = json.optString("ImagePath");
        shareType = json.optInt("shareType");
        sharePlatform = json.optInt("sharePlatform");
    }

    public String getText() { return text; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getImagePath() { return imagePath; }
    /** 1 text, 2 image, 3 link, 5 music, 6 video. */
    public int getShareType() { return shareType; }
    /** 1 WeChat friends, 2 WeChat moments, 3 Weibo. */
    public int getSharePlatform() { return sharePlatform; }
}
