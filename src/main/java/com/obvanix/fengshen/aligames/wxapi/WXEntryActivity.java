/*
 * Receives WeChat OpenSDK callbacks after a share and turns the send-message response into a call
 * on a share callback stored earlier through the static setter. Then it closes itself. onCreate
 * builds the IWXAPI from the channel's "wx_key" parameter and hands the launching intent to it.
 * onNewIntent does the same when the activity is reused. The callback must be set before a share
 * response arrives, because onResp calls it directly.
 */
package com.obvanix.fengshen.aligames.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Static so the setter works without an instance; every instance shares it, and it holds
     * whatever value was set last.
     */
    private static PDShareCallBack mypdShareCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent dispatches to onReq or onResp on this activity; if creating the API or
        // reading the key throws, the error is logged and the activity closes.
        try {
            //开放平台初始化的注册
            api = WXAPIFactory.createWXAPI(this, PlatformConfig.getChannelParam("wx_key"));
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            PlatformLog.e("微信WXEntryActivity oncreate 参数错误");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent);
        // api stays null when onCreate hit its catch branch.
        if (null != api) {
            api.handleIntent(intent, this);
        }
    }

	 @Override
	 public void onReq(BaseReq req) {
		// Every request type falls to default, so any request from WeChat simply closes the
		// activity.
		switch (req.getType()) {
            default:
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only SendMessageToWX.Resp replies reach the callback: denied maps to onError(1), OK to
        // onComplete(0) and cancel to onCancel(2); other error codes make no call.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp instanceof SendMessageToWX.Resp) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        mypdShareCallback.onError(1, "分享拒绝");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        mypdShareCallback.onComplete(0, "分享成功");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        mypdShareCallback.onCancel(2, "分享取消");
                        break;
                }
            }
        }

        // Runs for every response, whether or not a callback was made.
        finish();
    }

    public static void setMypdShareCallback(PDShareCallBack pdShareCallback) {
        mypdShareCallback = pdShareCallback;

    }
}
