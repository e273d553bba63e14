// Stand-in for the Sina Weibo SDK's ImageObject (4.x API not served by any registry here): keeps
// JPEG bytes, the caller recycles the bitmap right after.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) { imageData = BaseMediaObject.compress(bitmap, Bitmap.CompressFormat.JPEG); }
}
