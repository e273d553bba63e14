/*
 * Runs a Weibo share for the request that ShareBaseImp.myPdShareInfo holds, and reports the
 * outcome to a static PDShareCallBack. onCreate installs the Weibo SDK, registers a share handler,
 * and then either reports a cancel when the Weibo app is absent or builds and sends a message
 * through dosinashare and sendMultiMessage. Those two methods choose text, image, webpage or video
 * parts by share type. The SDK's answer comes back through onActivityResult, which passes the
 * intent to the handler. The handler then calls one of the three onWbShare methods, and each of
 * them clears isShared before forwarding a status code.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.impl.ShareBaseImp;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.tools.Constants;

import java.io.File;

/**
 * 新浪微博分享
 */

public class WeiboShareActivity extends Activity implements WbShareCallback

{

    /**
     * Edge length in pixels of the square thumbnail attached to webpage shares.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Static so a caller can set it through setMypdShareCallback before the activity starts;
     * outcomes are reported with code 0 for success, 1 for failure and 2 for cancel.
     */
    private static PDShareCallBack mypdShareCallback;

    /**
     * Static and created in onCreate, then reused by onActivityResult to decode the SDK's result
     * intent.
     */
    private static WbShareHandler shareHandler = null;

    /**
     * Set true once a message is handed to the SDK and cleared by each result callback; while it
     * is true, a new onCreate skips the whole share setup.
     */
    private static boolean isShared = false;

    private Context myContext;

    private String SinaWeibokey = "";

    /**
     * Copied from ShareBaseImp.myPdShareInfo in onCreate; every builder method below reads from
     * it.
     */
    private PDShareInfo myPdShareInfo = null;
    @Override
    public void onWbShareSuccess()
    {
        isShared = false;

        // The callback is optional; with none set, the outcome is dropped without notice.
        if(mypdShareCallback!=null)
            mypdShareCallback.onComplete(0,"分享成功");
    }

    @Override
    public void onWbShareCancel()
    {
        isShared = false;
        if(mypdShareCallback!=null)
            mypdShareCallback.onCancel(2,"分享取消");
    }

    @Override
    public void onWbShareFail()
    {
        isShared = false;
        if(mypdShareCallback!=null)
            mypdShareCallback.onError(1,"分享失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The saved state is not forwarded to the superclass; it is only tested below.
        super.onCreate(null);

        // A recreated activity does no setup here, so a share already in flight is left to finish
        // through onActivityResult.
        if (savedInstanceState != null)
        {
            PlatformLog.d("savedInstanceState is not null ,do nothing");
        }
        else
        {
            myContext = this;
            myPdShareInfo = ShareBaseImp.myPdShareInfo;

            // Without a prior share init, the activity only logs and stays open without sharing
            // anything.
            if(null == myPdShareInfo)
            {
                // 如果单机模式想要弹出社交分享界面 在分享前 先调用一下分享的初始化
                PlatformLog.e("sinaweibo share must behind share init, check for PDShare.myPdShareInfo");
            }
            else
            {
                // Guards against starting a second share while an earlier one has not yet reported
                // back.
                if( !isShared )
                {
                    SinaWeibokey = Constants.getSinaAppid();

                    // The SDK is installed with the app key and redirect URL before the handler is
                    // built and registered, so the install check and shareMessage below run after
                    // setup.
                    WbSdk.install(myContext,
                            new AuthInfo(myContext, SinaWeibokey, "https://api.weibo.com/oauth2/default.html", "all"));

                    shareHandler = new WbShareHandler(this);
                    shareHandler.registerApp();

                    if (!WbSdk.isWbInstall(myContext))
                    {
                        Toast.makeText(myContext,
                                ResourcesUtil.getString("pd_sdk_show_toast_share_no_install_webo"),
                                Toast.LENGTH_SHORT).show();

                        // A missing Weibo app is reported as a cancel (code 2), not a failure, and
                        // the activity closes at once.
                        isShared = false;
                        if(mypdShareCallback!=null)
                            mypdShareCallback.onCancel(2, "分享取消");

                        finish();
                    }
                    else
                    {
                        dosinashare();

                        // The flag is set only after dosinashare returns, once the message has
                        // been handed to shareMessage.
                        isShared = true;
                    }
                }

            }
        }

    }

    private void dosinashare()
    {
        // hasVoice is never set, so sendMultiMessage always receives false for it.
        Boolean hasText = false, hasImage = false, hasWebpage = false;
        Boolean hasMusic = false, hasVideo = false, hasVoice = false;

        // Type 4 and any unlisted type fall to default with every flag false, so a message with no
        // parts is still sent; type 5 sets hasMusic, but sendMultiMessage only logs for music, so
        // that share carries text alone.
        switch (myPdShareInfo.getShareType())
        {
            // 纯文本分享
            case 1:
            {
                hasText = true;
            }
            break;
            // 纯图片分享
            case 2:
            {
                hasText = true;

                hasImage = true;
            }
            break;
            // 链接分享
            case 3:
            {
                hasText = true;

                hasWebpage = true;
            }
            break;
            // 音乐分享
            case 5:
            {
                hasText = true;

                hasMusic = true;
            }
            break;
            // 视频分享
            case 6:
            {
                hasText = true;

                hasVideo = true;
            }
            break;

            default:
                break;
        }

        sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);

    }

    /**
     * onActivityResult 获得分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler reads the result intent and calls back one of the onWbShare methods on this
        // activity before it finishes.
        shareHandler.doResultIntent(data, this);
        finish();
    }

    private TextObject getTextObj()
    {
        TextObject textObject = new TextObject();
        textObject.text = myPdShareInfo.getText();
        return textObject;
    }

    /**
     * 创建多媒体（混合）消息
     *
     * @param hasText 分享的内容是否有文本
     * @param hasImage 分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic 分享的内容是否有音乐
     * @param hasVideo 分享的内容是否有视频
     * @param hasVoice 分享的内容是否有声音
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
            boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Every share type that dosinashare handles sets hasText, so text goes with all of them.
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }

        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }

        // 用户可以分享其它媒体资源（网页、音乐、视频、声音中的一种）
        if (hasWebpage) {
            // mediaObject holds a single item; dosinashare sets at most one of webpage or video,
            // so neither overwrites the other.
            weiboMessage.mediaObject = getWebpageObj();
        }

        if (hasMusic) {
            PlatformLog.d("新版本微薄不在支持音乐分享");
        }

        if (hasVideo) {
            weiboMessage.mediaObject = getVideoObj();
        }

        // 使用 shareHandler.shareMessage 方法分享
        shareHandler.shareMessage(weiboMessage, false);
    }

    private ImageObject getImageObj()
    {
        ImageObject imageObject = null;

        String path = myPdShareInfo.getImagePath();

        // A missing or undecodable file leaves imageObject null, so the message carries no image.
        File file = new File(myPdShareInfo.getImagePath());

        if (!file.exists())
        {
            PlatformLog.e("图片文件不存在！path" + path);
        }
        else
        {
            // The arguments map to mHeight 720 and mWidth 1280, so a landscape image is limited by
            // its width and a portrait one by its height.
            Bitmap bmp = getBitmapFromFilePath(path, 720, 1280);
            if (bmp != null)
            {
                imageObject = new ImageObject();
                imageObject.setImageObject(bmp);

                bmp.recycle();
            }
        }

        return imageObject;
    }

    /**
     * 获取WebpageObj
     */
    private WebpageObject getWebpageObj()
    {
        // Stays null when the image file is missing, so the message then carries no media part.
        WebpageObject mediaObject = null;

        // The link thumbnail is taken from the share info's image path; without that file, no
        // webpage part is built.
        String path = myPdShareInfo.getImagePath();

        File file = new File(myPdShareInfo.getImagePath());

        if (!file.exists())
        {
            PlatformLog.e("图片文件不存在！path" + path);
        }
        else
        {
            mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = myPdShareInfo.getTitle();
            mediaObject.description = myPdShareInfo.getText();
            Bitmap bmp = getBitmapFromFilePath(path, 720, 1280);

            // The thumbnail is forced to 150x150, whatever the source aspect ratio. An undecodable
            // image leaves the link without one.
            if (bmp != null)
            {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

                mediaObject.setThumbImage(thumbBmp);

                bmp.recycle();

                thumbBmp.recycle();
            }

            mediaObject.actionUrl = myPdShareInfo.getUrl();
            // The default text is fixed and does not come from the share info.
            mediaObject.defaultText = "Webpage 默认文案";
        }

        return mediaObject;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
     * with a sample factor derived from them.
     */
    public static Bitmap getBitmapFromFilePath(String path, int mHeight, int mWidth)
    {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, mHeight, mWidth);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Can return null when the file cannot be decoded; both callers check for this.
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int mHeight, int mWidth)
    {
        // 源图片的高度和宽度
        int yHeight = options.outHeight;
        int yWidth = options.outWidth;
        // 计算出实际宽高和目标宽高的比率
        int inSampleSize = 1;

        // Only the longer side is compared, against its own limit, using integer division: a
        // 4000x3000 image with mWidth 1280 gives 4000/1280 = 3, and a 3000x4000 one with mHeight
        // 720 gives 5. A square image matches neither branch and stays at 1 whatever its size.
        if(yWidth > yHeight && yWidth > mWidth)
        {
            inSampleSize = yWidth / mWidth;
        }
        else if (yWidth < yHeight && yHeight > mHeight )
        {
            inSampleSize = yHeight / mHeight;
        }

        // Keeps the sample factor at 1 or above when the division yields zero or less.
        if (inSampleSize <= 0)
        {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    private VideoSourceObject getVideoObj()
    {
        VideoSourceObject videoSourceObject = null;

        // The video file location is read from the share info's image path field.
        String path = myPdShareInfo.getImagePath();

        File file = new File(myPdShareInfo.getImagePath());

        if (!file.exists())
        {
            PlatformLog.e("视频文件不存在！path" + path);
        }
        else
        {
            videoSourceObject = new VideoSourceObject();
            // Uri.fromFile turns the local file into a file-scheme URI for the SDK.
            videoSourceObject.videoPath = Uri.fromFile(file);
        }

        return videoSourceObject;
    }

    /**
     * Scales both axes by the same ratio, for example 0.5 turns 800x600 into 400x300, and recycles
     * the source unless it is the returned object.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio)
    {
        if (origin == null)
        {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can return the source itself, as with a ratio of 1; recycling it then would
        // destroy the result.
        if (newBM.equals(origin))
        {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    public PDShareCallBack getMypdShareCallback()
    {
        return mypdShareCallback;
    }

    /**
     * Sets the static callback, which every instance of this activity shares.
     */
    public static void setMypdShareCallback(PDShareCallBack mypdShareCallback)
    {
        WeiboShareActivity.mypdShareCallback = mypdShareCallback;
    }
}
