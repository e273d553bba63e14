/*
 * Decides what to do with a WeChat result in the entry activity. A successful login passes the
 * auth code to the PD open-login request. A failed or cancelled login reports failure to the
 * channel and closes the login screen. Share results go to the registered share callback. Every
 * branch ends by finishing the entry activity.
 */
package com.obvanix.pd.api;

import android.app.Activity;
import android.os.Bundle;

import com.obvanix.fengshen.wxapi.WXEntryActivity;
import com.obvanix.fengshen.wxapi.WXEntryLoginListener;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.share.PDShareCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/** Login (SendAuth) and share (SendMessageToWX) results of WeChat. */
public class PDWXEntryActivityImpl extends PDWXBaseImpl {
    /**
     * Null means share results are ignored, because the share branch requires it to be set.
     */
    private PDShareCallback mypdShareCallback;

    public void setMypdShareCallback(PDShareCallback mypdShareCallback) {
        this.mypdShareCallback = mypdShareCallback;
    }

    @Override
    protected void onResp(Activity activity, BaseResp resp) {
        // The instanceof check guards the cast to SendAuth.Resp below.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PDOpenLoginRequestBean bean = new PDOpenLoginRequestBean();
                bean.setOpenname("weixin");
                // The one-time code from WeChat is what the PD server exchanges at /openlogin. The
                // verify ticket and rand are sent empty.
                bean.setCode(((SendAuth.Resp) resp).code);
                bean.setVertifyTicket("");
                bean.setVertifyRand("");
                // The cast requires the hosting activity to be a WXEntryActivity, and the listener
                // receives the server's answer on the main thread.
                PDLoginRequest.PDOpenLogin(activity, bean, new WXEntryLoginListener((WXEntryActivity) activity));
            } else {
                // A cancel carries the placeholder token; other codes report an empty bundle.
                Bundle bundle = new Bundle();
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    bundle.putString("token", "errorToken");
                }
                // A cancel is reported as RESULT_CODE_FAIL, not CANCEL, so the game receives 302
                // for both cancel and error.
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                // Message 2 closes the login screen. This needs that screen to have been created
                // so that myActivity is set.
                PDSDKMainActivity.myActivity.mHandler.sendEmptyMessage(2);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
                && resp instanceof SendMessageToWX.Resp && mypdShareCallback != null) {
            // Only cancel, denied and OK reach the callback. Any other error code leaves it
            // uncalled.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mypdShareCallback.onCancel(2, "分享取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    mypdShareCallback.onError(1, "分享拒绝");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    mypdShareCallback.onComplete(0, "分享成功");
                    break;
                default:
                    break;
            }
        }
        // Runs after every branch, including the one that starts a login request. That request
        // keeps its own reference to the activity through the listener.
        activity.finish();
    }
}
