// Stand-in for the Sina Weibo SDK's media base type (4.x API not served by any registry here): the
// one media object of a WeiboMultiMessage, written into the share intent's extras.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    public String identify, title, description, actionUrl;
    public byte[] thumbData;

    public void writeTo(Bundle b) {
        b.putString("_weibo_media_identify", identify);
        b.putString("_weibo_media_title", title);
        b.putString("_weibo_media_description", description);
        b.putString("_weibo_media_action_url", actionUrl);
        b.putByteArray("_weibo_media_thumb", thumbData);
    }

    public void setThumbImage(Bitmap bitmap) { thumbData = compress(bitmap, Bitmap.CompressFormat.PNG); }

    static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 85, out);
        return out.toByteArray();
    }
}
