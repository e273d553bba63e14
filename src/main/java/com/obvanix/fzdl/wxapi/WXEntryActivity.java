/*
 * Activity that the WeChat SDK opens to deliver login-authorization and share responses. onCreate
 * and onNewIntent hand the intent to an IWXAPI built with the configured WeChat key, which then
 * calls onReq or onResp. A successful authorization sends its code to the server's open-login
 * request, keeps the returned account data in instance fields and the static AASInnercontants,
 * then fetches the WeChat nickname before recording the login in PDDBManager and reporting it
 * through PDReflectResult. Progress is posted as numbered messages to
 * PDSDKMainActivity.myActivity's handler, and share results go to a static callback. The activity
 * finishes after every request or response without waiting for network replies.
 */
package com.obvanix.fzdl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.share.PDShareCallback;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while building the API or handling the intent is logged and closes the
		// activity; api then stays null, which onNewIntent checks before use.
		try {
			api = WXAPIFactory.createWXAPI(this, PDManager.getInstance().getPdInfo().getWxKey());
			api.handleIntent(getIntent(), this);
		}
		catch (Exception e) {
			PDLog.e("微信WXEntryActivity oncreate 参数错误");
			finish();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() pointing at the latest delivery when this
		// activity instance is reused.
		setIntent(intent);
		if (api!=null) {
			api.handleIntent(intent, this);
		}
	}

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	
	
	@Override
	public void onReq(BaseReq req) {
		// Incoming requests from WeChat are not handled; every request type just closes the
		// activity.
		switch (req.getType()) {
		default:
			finish();
			break;
		}
	}
	
	/**
	 * Login data filled from the open-login response and read later by the nickname callback;
	 * strOpenId briefly holds the auth code until open_id replaces it.
	 */
	private String strOpenId;
	private String strToken;
	private String strUserid;
	private String strOpenToken;

	@Override
	public void onResp(BaseResp resp) {
		// Only authorization responses that really are SendAuth.Resp take this branch; the share
		// branch below checks its response type the same way.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH
				&& resp instanceof SendAuth.Resp) {
			SendAuth.Resp aures = (SendAuth.Resp) resp;
			switch (aures.errCode) {
			// User cancel reports a failed login with the placeholder token "errorToken" and posts
			// message 2 to the main SDK activity's handler.
			case BaseResp.ErrCode.ERR_USER_CANCEL:

				Bundle bundle = new Bundle();
				bundle.putString("token", "errorToken");
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,
						bundle);
				Message mMessage = new Message();
				mMessage.what = 2;
				PDSDKMainActivity.myActivity.mHandler.sendMessage(mMessage);
				break;
			case BaseResp.ErrCode.ERR_OK:
				String strAuthCode = aures.code;
				strOpenId = aures.code;

				// The open-login request carries the auth code under the open name "weixin", with
				// empty verify ticket and rand.
				PDOpenLoginRequestBean bean = new PDOpenLoginRequestBean();
				bean.setOpenname("weixin");
				bean.setCode(strAuthCode);
				bean.setVertifyTicket("");
				bean.setVertifyRand("");

				PDLoginRequest.PDOpenLogin(this, bean,
						new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									HttpMoudleBase result) {
								PDLog.i("weixin open login success");
								// Each getString throws if its key is absent, so any missing field
								// jumps to the catch below and reports failure; only millsec is
								// optional.
								try {
									JSONObject resultJson = new JSONObject(
											result.getData().toString());
									strToken = resultJson.getString("token");
									strUserid = resultJson.getString("userid");
									strOpenId = resultJson.getString("open_id");
									strOpenToken = resultJson
											.getString("open_token");

									AASInnercontants.idcard = resultJson
											.getString("idcard");
									AASInnercontants.isRealName = resultJson
											.getString("isRealName");
									AASInnercontants.regDateTime = resultJson
											.getString("create");
									AASInnercontants.isAdUser = resultJson
											.getString("isAdUser");

									AASInnercontants.certificate = resultJson
											.getString("certificate");
									AASInnercontants.aas = resultJson
											.getString("aas");
									AASInnercontants.idToken = resultJson
											.getString("id_token");
                                    if (resultJson.has("millsec")) {
                                        AASInnercontants.timeToken = resultJson
                                                .getString("millsec");
                                    }
								

									// The nickname lookup uses the open_id and open_token just
									// returned and runs asynchronously, so its callbacks deliver
									// the final login result after this method has returned.
									PDLoginRequest.RequestWeixinNick(
											PDSDKMainActivity.myActivity,
											strOpenId,
											strOpenToken,
											new PDHttpBase.OnRequestListener<JSONObject>() {

												public void onStart() {

												}

												@Override
												public void onSuccess(
														int statusCode,
														JSONObject nickResult) {
													PDLog.i("weixin request nick success");
													try {
														String strNickName = nickResult
																.getString("nickname");
														// account_id gets the raw nickname while nickname
														// and the stored DB entry get it with the "wechat_"
														// prefix; for example nickname "Li" is stored as
														// "wechat_Li".
														Bundle bundle2 = new Bundle();
														bundle2.putString(
																"token",
																strToken);
														bundle2.putString(
																"userid",
																strUserid);
														bundle2.putString(
																"account_id",
																strNickName);
														bundle2.putString(
																"nickname",
																"wechat_"
																		+ strNickName);

														PDDBManager
																.getInstance()
																.login("wechat_"
																				+ strNickName,
																		strToken,
																		strUserid,
																		"ACCOUNT",
																		"wx_acc_type");
														
														PDReflectResult
																.callBackLogin(
																		ResultCode.RESULT_CODE_SUCCESS,
																		bundle2);

													} catch (Exception e) {
														// A reply without a nickname field, or an exception
														// while storing or reporting, ends as a failed login
														// with "errorToken".
														Bundle bundle3 = new Bundle();
														bundle3.putString(
																"token",
																"errorToken");
														PDReflectResult.callBackLogin(
																ResultCode.RESULT_CODE_FAIL,
																bundle3);
													}
												}

												public void onFailed(
														int errorCode,
														String errorMsg,
														Object object) {
													PDLog.e("weixin request nick failed "
															+ errorCode
															+ " "
															+ errorMsg);
													Bundle bundle = new Bundle();
													bundle.putString("token",
															"errorToken");
													PDReflectResult
															.callBackLogin(
																	ResultCode.RESULT_CODE_FAIL,
																	bundle);
												}
											});
								} catch (Exception e) {
									PDLog.e("登录失败，解析json异常");
									PDLog.e(e);
									Bundle bundle = new Bundle();
									bundle.putString("token", "errorToken");
									PDReflectResult.callBackLogin(
											ResultCode.RESULT_CODE_FAIL,
											bundle);
								}

								// Message 2 is posted whether parsing succeeded or not, and
								// without waiting for the nickname request to answer.
								Message mMessage = new Message();
								mMessage.what = 2;
								PDSDKMainActivity.myActivity.mHandler
										.sendMessage(mMessage);

							}

							public void onFailed(int statusCode,
									String content, Object object) {
								Message mMessage = new Message();
								Bundle bundle = new Bundle();
								// Two server status codes get special handling that passes data to
								// the main SDK activity; any other failure reports login failure
								// and posts message 2.
								switch (statusCode) {

								// For 10112608 the failure payload is read as a JSONObject and its
								// token and userid go out with message 4; optString yields an
								// empty string for an absent key.
								case 10112608:
									mMessage = new Message();
									mMessage.what = 4;
									bundle.putString("token", ((JSONObject) object).optString("token"));
									bundle.putString("userid", ((JSONObject) object).optString("userid"));
                                    mMessage.setData(bundle);
									PDSDKMainActivity.myActivity.mHandler
											.sendMessage(mMessage);
									break;
								
								case 10112609:
									mMessage = new Message();
									mMessage.what = 3;
								// For 10112609 message 3 carries the certification flag, open_id
								// and open_token; if any of these cannot be read, the case breaks
								// without posting anything.
								try {
									JSONObject jo = new JSONObject(object
											.toString());
									
									String certification_flag = BaseMethod.getCertificationFlag((JSONObject) object);
									bundle.putString("certification_flag", certification_flag);
									bundle.putString("open_id",
											jo.getString("open_id"));
									bundle.putString("open_token",
											jo.getString("open_token"));
									
								} catch (Exception e) {
									e.printStackTrace();
									PDLog.e("解析微信验证json异常");
									break;
								}
                                    mMessage.setData(bundle);
								PDSDKMainActivity.myActivity.mHandler
										.sendMessage(mMessage);
									break;
								default:
									Bundle defaultBundle = new Bundle();
									defaultBundle.putString("token",
											"errorToken");
									PDReflectResult.callBackLogin(
											ResultCode.RESULT_CODE_FAIL,
											defaultBundle);

									Message defaultMessage = new Message();
									defaultMessage.what = 2;
									PDSDKMainActivity.myActivity.mHandler
											.sendMessage(defaultMessage);
									break;
								}

							}

						});
				break;
			default:
				// Any other auth error code reports failure with an empty bundle, so no
				// "errorToken" placeholder, and posts message 2.
				Bundle bundle2 = new Bundle();
				PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL,
						bundle2);
				Message mMessage2 = new Message();
				mMessage2.what = 2;
				PDSDKMainActivity.myActivity.mHandler.sendMessage(mMessage2);
				break;
			}

		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
				&& resp instanceof SendMessageToWX.Resp) {
			// Share results reach the static callback with codes 0 for success, 1 for denied and 2
			// for cancel; general, ban and unsupported errors are ignored. The callback is
			// dereferenced without a check, so setMypdShareCallback must have been called before
			// the share.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_COMM:
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				mypdShareCallback.onCancel(2,
                        "分享取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				mypdShareCallback.onError(1,
                        "分享拒绝");
				break;
			case BaseResp.ErrCode.ERR_OK:
				mypdShareCallback.onComplete(0,
                        "分享成功");
				break;
			case BaseResp.ErrCode.ERR_BAN:
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				break;
			}
		}
		
		// Reached for every response, including a successful authorization whose network requests
		// are still in flight.
		finish();
	}
	
	
	
	/**
	 * Static so that a callback set before a share is still reachable from whichever instance
	 * WeChat creates to deliver the response.
	 */
	private static PDShareCallback mypdShareCallback = null;
	public PDShareCallback getMypdShareCallback() {
		return mypdShareCallback;
	}

	public static void setMypdShareCallback(PDShareCallback mypdShareCallback) {
		WXEntryActivity.mypdShareCallback = mypdShareCallback;
	}
	
}
