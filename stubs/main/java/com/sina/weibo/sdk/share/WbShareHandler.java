// Stand-in for the Sina Weibo SDK's WbShareHandler (4.x API not served by any registry here).
// shareMessage: startActivityForResult(REQUEST_CODE) of action ACTION_SHARE, package com.sina.weibo,
// extras _weibo_appKey, _weibo_appPackage, _weibo_client_only (boolean), _weibo_text, _weibo_image
// (JPEG bytes) and the media object's _weibo_media_* extras (BaseMediaObject and subclasses).
// The Weibo app (the console's stand-in) answers with the int extra "_weibo_resp_errcode":
// 0 success, 1 cancel, anything else (or no intent) failure.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final int REQUEST_CODE = 0x5742;
    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) { this.activity = activity; }

    public boolean registerApp() {
        appKey = WbSdk.getAuthInfo().getAppKey();
        return true;
    }

    public void shareMessage(WeiboMultiMessage msg, boolean clientOnly) {
        Bundle b = new Bundle();
        b.putString("_weibo_appKey", appKey);
        b.putString("_weibo_appPackage", activity.getPackageName());
        b.putBoolean("_weibo_client_only", clientOnly);
        if (msg.textObject != null) b.putString("_weibo_text", msg.textObject.text);
        if (msg.imageObject != null) b.putByteArray("_weibo_image", msg.imageObject.imageData);
        if (msg.mediaObject != null) msg.mediaObject.writeTo(b);
        activity.startActivityForResult(new Intent(ACTION_SHARE).setPackage(WbSdk.WEIBO_PACKAGE).putExtras(b), REQUEST_CODE);
    }

    public void doResultIntent(Intent data, WbShareCallback cb) {
        int code = data == null ? -1 : data.getIntExtra("_weibo_resp_errcode", -1);
        if (code == 0) cb.onWbShareSuccess();
        else if (code == 1) cb.onWbShareCancel();
        else cb.onWbShareFail();
    }
}
