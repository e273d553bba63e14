// Stand-in for the Sina Weibo SDK's WebpageObject (4.x API not served by any registry here).
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;

    @Override
    public void writeTo(Bundle b) {
        super.writeTo(b);
        b.putString("_weibo_media_type", "webpage");
        b.putString("_weibo_media_default_text", defaultText);
    }
}
