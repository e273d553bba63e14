/*
 * Handles the server's reply to a WeChat login request. On success it parses the JSON data, stores
 * the account token and ids on the WXEntryActivity and further fields in AASInnercontants statics,
 * then requests the WeChat nickname using the open id and token. That second reply records the
 * login in PDDBManager and reports success through PDReflectResult; any parse or request error
 * reports failure with the token "errorToken". onFailed sends two specific status codes to
 * PDSDKMainActivity's handler and reports failure for all others. Both paths depend on
 * PDSDKMainActivity.myActivity being set.
 */
package com.obvanix.fengshen.wxapi;

import android.os.Bundle;
import android.os.Message;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

public class WXEntryLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    /**
     * Activity whose login fields this listener fills; the nickname listener reads them back from
     * it.
     */
    final WXEntryActivity activity;

    public WXEntryLoginListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    public void onStart() { }

    @Override
    public void onSuccess(int statusCode, HttpMoudleBase result) {
        PDLog.i("weixin open login success");
        try {
            // getString throws when a key is absent, so any missing required key jumps to the
            // catch and no nickname request is made.
            JSONObject postBody = new JSONObject(result.getData().toString());
            activity.mAasToken = postBody.getString("token");
            activity.mOpenId = postBody.getString("userid");
            activity.mOpenWXId = postBody.getString("open_id");
            activity.mOpenToken = postBody.getString("open_token");

            AASInnercontants.idcard = postBody.getString("idcard");
            AASInnercontants.isRealName = postBody.getString("isRealName");
            AASInnercontants.regDateTime = postBody.getString("create");
            AASInnercontants.isAdUser = postBody.getString("isAdUser");
            AASInnercontants.certificate = postBody.getString("certificate");
            AASInnercontants.aas = postBody.getString("aas");
            AASInnercontants.idToken = postBody.getString("id_token");
            // "millsec" is the one optional key; without it timeToken keeps its earlier value.
            if(postBody.has("millsec")) {
                AASInnercontants.timeToken = postBody.getString("millsec");
            }

            PDLoginRequest.RequestWeixinNick(PDSDKMainActivity.myActivity, activity.mOpenWXId, activity.mOpenToken, new PDHttpBase.OnRequestListener<JSONObject>(){
                public void onStart() {}

                @Override
                public void onSuccess(int statusCode, JSONObject result) {
                    PDLog.i("weixin request nick success");

                    try {
                        String strNickName = result.getString("nickname");
                        Bundle bundle = new Bundle();

                        bundle.putString("token", activity.mAasToken);
                        bundle.putString("userid", activity.mOpenId);
                        bundle.putString("account_id", strNickName);
                        // Nickname "abc" gives account_id "abc" and nickname "wechat_abc"; the
                        // database login below also uses the prefixed name.
                        bundle.putString("nickname", "wechat_" + strNickName);

                        PDDBManager.getInstance().login("wechat_" + strNickName, activity.mAasToken, activity.mOpenId, "ACCOUNT", "wx_acc_type");

                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
                    }catch(Exception e) {
                        Bundle bundle = new Bundle();
                        bundle.putString("token", "errorToken");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                    }
                }

                public void onFailed(int errorCode, String errorMsg, Object result) {
                    PDLog.e("weixin request nick failed " + errorCode + " " + errorMsg);
                    Bundle bundle = new Bundle();
                    bundle.putString("token", "errorToken");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                }
            });
        } catch(Exception e){
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);

        }

        // Sent after both the success and the catch branch, so message 2 goes out whether or not
        // parsing worked.
        Message msg = new Message();
        msg.what = 2;
        PDSDKMainActivity.myActivity.mHandler.sendMessage(msg);
    }

    public void onFailed(int statusCode, String content, Object result) {
        Message msg = new Message();
        Bundle data = new Bundle();

        switch (statusCode) {
            // result must be a JSONObject for these casts; optString puts an empty string in the
            // bundle when a key is missing.
            case 10112608:
                Message msg2 = new Message();
                msg2.what = 4;
                data.putString("token", ((JSONObject) result).optString("token"));
                data.putString("userid", ((JSONObject) result).optString("userid"));
                msg2.setData(data);
                PDSDKMainActivity.myActivity.mHandler.sendMessage(msg2);

            break;
            // The reply is parsed from its text and also cast to JSONObject for the certification
            // flag, so both forms must work.
            case 10112609:
                msg.what = 3;
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String certification_flag = BaseMethod.getCertificationFlag((JSONObject)result);
                    data.putString("certification_flag", certification_flag);
                    data.putString("open_id", jsonObject.getString("open_id"));
                    data.putString("open_token", jsonObject.getString("open_token"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("解析微信验证json异常");
                    // Leaving here skips the send, so a parse error in this case posts no message
                    // and reports no login result.
                    break;
                }
                msg.setData(data);
                PDSDKMainActivity.myActivity.mHandler.sendMessage(msg);
                break;
            // Every other status reports failure and posts message 2, the same message the success
            // path ends with.
            default:
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                msg.what = 2;
			PDSDKMainActivity.myActivity.mHandler.sendMessage(msg);
            break;

        }
    }
}
