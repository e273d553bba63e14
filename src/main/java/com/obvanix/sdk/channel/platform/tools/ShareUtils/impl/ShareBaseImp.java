/*
 * Parses a share request from JSON into the static myPdShareInfo and routes it by target platform.
 * WeChat friends and moments get a WXMediaMessage sent through the WeChat open API, and Weibo is
 * handed to WeiboShareActivity. This object is also the callback both paths report to, and it
 * passes completion, error and cancel to the game as 1200, 1201 and 1202 through
 * PlatformCallbackHandle. Local failures, such as bad JSON, an unknown type or a missing image,
 * report 1201 directly.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obvanix.fengshen.aligames.wxapi.WXEntryActivity;
import com.obvanix.pd.share.PDShareCallback;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.ui.WeiboShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** Shares to WeChat (friends, moments) or Weibo; the outcome reaches the game as 1200/1201/1202. */
public class ShareBaseImp implements PDShareCallBack, PDShareCallback {
    /**
     * Longest thumbnail side in pixels, used by thumb.
     */
    private static final int THUMB_SIZE = 150;

    /** The share in progress (WeiboShareActivity reads it). */
    public static PDShareInfo myPdShareInfo;

    /**
     * The code argument isn't passed on; the game gets 1200 with msg only.
     */
    public void onComplete(int code, String msg) {
        PlatformCallbackHandle.callBack(1200, msg);
    }

    public void onError(int code, String msg) {
        PlatformCallbackHandle.callBack(1201, msg);
    }

    public void onCancel(int code, String msg) {
        PlatformCallbackHandle.callBack(1202, msg);
    }

    public void share(Activity activity, String json) {
        try {
            // Stored before routing, because shareToWeChat and WeiboShareActivity both read this
            // static field; each new share replaces it.
            myPdShareInfo = new PDShareInfo(new JSONObject(json));
        } catch (JSONException e) {
            PlatformLog.e("share: bad JSON " + json);
            // Bad JSON leaves the previous myPdShareInfo as it was and reports 1201.
            onError(1, "分享参数错误");
            return;
        }
        switch (myPdShareInfo.getSharePlatform()) {
            case 1:
                shareToWeChat(activity, SendMessageToWX.Req.WXSceneSession);
                break;
            case 2:
                shareToWeChat(activity, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 3:
                // Registered before the activity starts, so the activity can report back through
                // this object.
                WeiboShareActivity.setMypdShareCallback(this);
                activity.startActivity(new Intent(activity, WeiboShareActivity.class));
                break;
            default:
                // A missing sharePlatform reads as 0 and ends here.
                onError(1, "不支持的分享平台");
        }
    }

    private void shareToWeChat(Activity activity, int scene) {
        PDShareInfo info = myPdShareInfo;
        WXMediaMessage msg = new WXMediaMessage();
        switch (info.getShareType()) {
            case 1: {
                WXTextObject text = new WXTextObject();
                text.text = info.getText();
                msg.mediaObject = text;
                msg.description = info.getText();
                break;
            }
            case 2: {
                // Loaded scaled within 720 by 1280. An empty path or a missing file ends the share
                // with 1201.
                Bitmap bmp = loadImage(info.getImagePath());
                if (bmp == null) {
                    onError(1, "图片文件不存在");
                    return;
                }
                msg.mediaObject = new WXImageObject(bmp);
                msg.setThumbImage(thumb(bmp));
                break;
            }
            case 3: {
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = info.getUrl();
                msg.mediaObject = page;
                msg.title = info.getTitle();
                msg.description = info.getText();
                // For links the image is optional: a missing one only logs and leaves out the
                // thumbnail.
                Bitmap bmp = loadImage(info.getImagePath());
                if (bmp != null) {
                    msg.setThumbImage(thumb(bmp));
                }
                break;
            }
            default:
                onError(1, "不支持的分享类型");
                return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time makes the transaction tag differ from one share to the next.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Registers with both WXEntryActivity classes before sending, so the result can come back
        // through either one.
        WXEntryActivity.setMypdShareCallback(this);
        com.obvanix.fengshen.wxapi.WXEntryActivity.setMypdShareCallback(this);
        // The app id is the wx_key channel parameter.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.getChannelParam("wx_key"));
        // false means the request wasn't sent, and 1201 is reported at once.
        if (!api.sendReq(req)) {
            onError(1, "分享失败");
        }
    }

    private static Bitmap loadImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            PlatformLog.e("图片文件不存在！path" + path);
            return null;
        }
        return WeiboShareActivity.getBitmapFromFilePath(path, 720, 1280);
    }

    /** The image scaled so its longer side is at most THUMB_SIZE. */
    private static Bitmap thumb(Bitmap bmp) {
        // Example: 600x300 gives a ratio of 0.25 and a 150x75 thumbnail, while 100x80 gives 1.5
        // and is returned as it is.
        float ratio = (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight());
        if (ratio >= 1) {
            return bmp;
        }
        // Math.max keeps a thin side from rounding to zero: 3000x8 gives a ratio of 0.05, so the
        // height of 0.4 becomes 1 and the result is 150x1.
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * ratio)),
                Math.max(1, Math.round(bmp.getHeight() * ratio)), true);
    }
}
