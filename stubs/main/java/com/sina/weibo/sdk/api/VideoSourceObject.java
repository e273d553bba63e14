// Stand-in for the Sina Weibo SDK's VideoSourceObject (4.x API not served by any registry here).
package com.sina.weibo.sdk.api;

import android.net.Uri;
import android.os.Bundle;

public class VideoSourceObject extends BaseMediaObject {
    public Uri videoPath;

    @Override
    public void writeTo(Bundle b) {
        super.writeTo(b);
        b.putString("_weibo_media_type", "video");
        b.putParcelable("_weibo_media_video_path", videoPath);
    }
}
