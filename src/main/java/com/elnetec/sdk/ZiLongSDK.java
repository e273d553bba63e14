/*
 * Bridges the game's ELNETEC-facing calls to the platform's PdPlatformService, and turns the
 * platform's JSON callbacks back into ELNETEC events. initSDK must run first: it stores the
 * activity, forwards activity lifecycle events to the service, and starts the service with this
 * object as its result handler. The service then reports through onCommonResult, which switches on
 * state_code to record init state, device ID, channel ID, pay group and the goods catalogue before
 * notifying ELNETEC. pay depends on that catalogue, so a product list result must arrive after
 * login before a purchase can go through. Most other methods pass requests straight to the
 * service.
 */
package com.elnetec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.elnetec.sdk.log.Log;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.platform.PdPlatformService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiLongSDK implements OnGameHandleCallback {

	/**
	 * Single shared instance, created on the first getInstance call and then reused.
	 */
	private static ZiLongSDK instance;
	/**
	 * Activity given to initSDK; it is the window for the pay dialog and the context for web view,
	 * customer service, QQ and most capability calls, so those need initSDK first.
	 */
	private Activity mActivity;

	private PdPlatformService m_PDService;

	/**
	 * Catalogue from the last successful product list result (state 800), keyed by goods_id; pay
	 * looks products up here, so PayParams product IDs must equal goods_id values.
	 */
	private Map<String, Goods> m_Goods;

	/**
	 * Empty until the platform reports init success (state 400), then the service's device ID.
	 */
	private String m_DeviceId;

	/**
	 * Empty until a login (300) or account switch (500) result supplies channel_id.
	 */
	private String m_ChannelId;

	private boolean m_InitSuccess;

	/**
	 * JSON text last built by getPayGroup; null until the first login or switch result.
	 */
	private String m_payGroup;
	private JSONArray payGroup;

	private ZiLongSDK() {
		System.out.println("ELNETEC ZiLongSDK Constructor");
		m_PDService = new PdPlatformService();

		m_Goods = new HashMap<String, Goods>();

		m_DeviceId = "";
		m_ChannelId = "";

		m_InitSuccess = false;
	}

	public static ZiLongSDK getInstance() {
		if (instance == null) {
			instance = new ZiLongSDK();
		}
		return instance;
	}

	/**
	 * Leaves params unread; no platform settings are taken from SDKParams.
	 */
	private void parseSDKParams(SDKParams params) {

	}

	/**
	 * The activity is stored before the private initSDK runs, because later callbacks such as the
	 * pay dialog use mActivity.
	 */
	public void initSDK(Activity context, SDKParams params) {
		parseSDKParams(params);

		mActivity = context;

		initSDK(context);
	}

	private void initSDK(Activity context) {
		// Registered before the service is initialised so that lifecycle events reaching ELNETEC
		// are forwarded to the platform; each handler passes ELNETEC's current context rather than
		// the activity given here.
		ELNETEC.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onCreate() {
			}

			@Override
			public void onStart() {
				m_PDService.onStart(ELNETEC.getInstance().getContext());
			}

			@Override
			public void onResume() {
				m_PDService.onResume(ELNETEC.getInstance().getContext());
			}

			@Override
			public void onPause() {
				m_PDService.onPause(ELNETEC.getInstance().getContext());
			}

			@Override
			public void onStop() {
				m_PDService.onStop(ELNETEC.getInstance().getContext());
			}

			@Override
			public void onDestroy() {
				m_PDService.onDestroy(ELNETEC.getInstance().getContext());
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				m_PDService.onActivityResult(ELNETEC.getInstance().getContext(),
						requestCode, resultCode, data);
			}

			@Override
			public void onRestart() {
				m_PDService.onRestart(ELNETEC.getInstance().getContext());
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				m_PDService.onNewIntent(newIntent);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) {
				// Permission results go to PlatformGame's game handle instead of the service.
				PlatformGame.getGameHandle().onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		});
		// Passing this as callback routes platform results to onCommonResult; the init outcome
		// arrives later as state 400 or 401.
		m_PDService.init(context, true, this);
	}

	public void login() {
		m_PDService.login("");
	}

	public void logout() {
		m_PDService.logout("");
	}

	public void showUserCenter() {
		m_PDService.showUserCenter(true);
	}

	public void exit() {
		m_PDService.exit();
	}

	public void printGameEventLog(String eventId, String eventData) {
		m_PDService.printGameEventLog(eventId, eventData);
	}

	public String getDeviceId() {
		Log.d("ELNETEC", "ZiLong getDeviceId:" + m_DeviceId);
		return m_DeviceId;
	}

	public String getChannelId() {
		Log.d("ELNETEC", "ZiLong getChannelId:" + m_ChannelId);
		return m_ChannelId;
	}

	// 自带派池的渠道id
	private String getPayGroup(String channelID) {
		// Rebuilt on every call: a listed channel gets a one-element array, e.g. "3010071002"
		// gives "[3]", while any other channel leaves it empty, giving "[]".
		payGroup = new JSONArray();
		switch (channelID) {
		case "3010021001":
			payGroup.put(1);
			break;
		case "3010071001":
			payGroup.put(2);
			break;
		case "3010071002":
			payGroup.put(3);
			break;
		case "3010071005":
			payGroup.put(3);
			break;
		}
		if (payGroup != null) {
			m_payGroup = payGroup.toString();
		}
		// The result is also stored for getSDKPayGroup, so later reads see the group from the most
		// recent login or switch.
		return m_payGroup;
	}

	public String getSDKPayGroup() {
		Log.d("ELNETEC", "ZiLong getSDKPayGroup:" + m_payGroup);
		return m_payGroup;
	}

	/**
	 * False until state 400 is reported, and set back to false by state 401.
	 */
	public boolean initSuccess() {
		if (m_InitSuccess) {
			Log.d("ELNETEC", "ZiLong initSuccess:true");
		} else {
			Log.d("ELNETEC", "ZiLong initSuccess:false");
		}
		return m_InitSuccess;
	}

	public void getGoodsList() {
		Log.d("ELNETEC", "Zilong getGoodsList");
		m_PDService.getProductsList();
	}

	public void pay(final PayParams data) {
		// An empty catalogue means no product list result has arrived yet: the purchase is
		// dropped, a fresh list is requested and the player is told to retry, all on the main
		// thread because a dialog is shown.
		if (m_Goods.isEmpty()) {
			ELNETEC.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					Log.d("ELNETEC", "Zilong goods list is empty on Pay");
					m_PDService.getProductsList();
					new AlertDialog.Builder(mActivity)
							.setTitle("Sorry")
							.setMessage(
									"The product list is being synchronized.Please try again later")
							.setPositiveButton("Sure", null).show();
				}
			});
		} else {
			// An unknown product ID is reported to ELNETEC with result code 11, and no payment
			// starts.
			if (!m_Goods.containsKey(data.getProductId())) {
				ELNETEC.getInstance().onResult(11,
						"product:" + data.getProductId() + " not exist");
			} else {
				Goods goodsItem = m_Goods.get(data.getProductId());
				// goods_number is stored as text and parsed here; a non-numeric value throws
				// NumberFormatException out of pay.
				m_PDService.pay(goodsItem.getGoodsName(),
						goodsItem.getGoodsDescribe(),
						Integer.parseInt(goodsItem.getGoodsNumber()),
						goodsItem.getGoodsId(),
						goodsItem.getGoodsRegisterId(),
						goodsItem.getGoodsPrice(), data.getOrderID());
			}
		}
	}

	public void addLocalNotification(String msgs) {
		try {
			// Expects a JSON object with an integer seconds plus title and content strings; bad
			// JSON or a missing key is caught below, and no notification is added.
			JSONObject obj = new JSONObject(msgs);
			int second = obj.getInt("seconds");
			Calendar calendar = Calendar.getInstance();
			// Fire time is now plus seconds, split into date, hour and minute strings with seconds
			// dropped; e.g. at 23:58:30 plus 300 s this gives hour 00 and minute 03 on the next
			// day, so the date string advances too.
			calendar.add(Calendar.SECOND, second);
			SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd");
			String date = sdf_date.format(calendar.getTime());
			SimpleDateFormat sdf_hour = new SimpleDateFormat("HH");
			String hour = sdf_hour.format(calendar.getTime());
			SimpleDateFormat sdf_min = new SimpleDateFormat("mm");
			String minute = sdf_min.format(calendar.getTime());
			Log.d("ELNETEC", "ZiLong addLocalNotification:" + obj.getString("title") + " content:" + obj.getString("content") + " date:" + date
					+ " hour:" + hour + " minute:" + minute);
			m_PDService.addLocalNotification(obj.getString("title"),
					obj.getString("content"), date, hour, minute);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void clearLocalNotification() {
		Log.d("ELNETEC", "ZiLong clearLocalNotification");
		m_PDService.clearLocalNotifications();
	}

	public void submitExtraData(final UserExtraData extraData) {
		Log.d("ELNETEC", "ZiLong SDK submitExtraData");
		try {
			// Type 3 is sent as positional arguments to gameStarted, while types 2 and 4 are sent
			// as JSON to doSetExtData; any other type is only logged.
			if (extraData.getDataType() == 3) {// 进入游戏，登陆游戏角色上报
				Log.d("ELNETEC", "ZiLong submitExtraData:TYPE_ENTER_GAME"
						+ " RoleID:" + extraData.getRoleID() + " UserID:"
						+ extraData.getUserID() + "RoleLevel:"
						+ extraData.getRoleLevel() + " ServerID:"
						+ String.valueOf(extraData.getServerID())
						+ " ServerName:" + extraData.getServerName()
						+ " RoleName:" + extraData.getRoleName() + " MoneyNum:"
						+ extraData.getMoneyNum() + " PartyName:"
						+ extraData.getPartyName() + " VipLevel:"
						+ extraData.getVipLevel() + " PushInfo:"
						+ " RoleCreateTime:" + extraData.getRoleCreateTime());
				m_PDService.gameStarted(extraData.getRoleID(),
						extraData.getUserID(), extraData.getRoleLevel(),
						String.valueOf(extraData.getServerID()),
						extraData.getServerName(), extraData.getRoleName(),
						extraData.getMoneyNum(), extraData.getPartyName(),
						extraData.getVipLevel(), "",
						extraData.getRoleCreateTime());
			} else if (extraData.getDataType() == 2) {// 创建角色上报
				Log.d("ELNETEC", "ZiLong TYPE_CREATE_ROLE" + " RoleId:"
						+ extraData.getRoleID() + " GameUid:"
						+ extraData.getUserID() + "RoleLevel:"
						+ extraData.getRoleLevel() + " ServerId:"
						+ String.valueOf(extraData.getServerID())
						+ " ServerName:" + extraData.getServerName()
						+ " RoleName:" + extraData.getRoleName() + " Balance:"
						+ extraData.getMoneyNum() + " PartyName:"
						+ extraData.getPartyName() + " VipLevel:"
						+ extraData.getVipLevel() + " PushInfo:"
						+ " RoleCreateTime:" + extraData.getRoleCreateTime());
				JSONObject data = new JSONObject();
				data.put("GameUid", extraData.getUserID());
				data.put("RoleId", extraData.getRoleID());
				data.put("RoleLevel", extraData.getRoleLevel());
				data.put("ServerId", String.valueOf(extraData.getServerID()));
				data.put("ServerName", extraData.getServerName());
				data.put("RoleName", extraData.getRoleName());
				data.put("Balance", extraData.getMoneyNum());
				data.put("PartyName", extraData.getPartyName());
				data.put("VipLevel", extraData.getVipLevel());
				data.put("PushInfo", "");
				data.put("RoleCreateTime", extraData.getRoleCreateTime());
				// The fields are the same as in the type 4 report except LevelUpTime, and
				// CreateRole is passed as the action name.
				m_PDService.doSetExtData(data.toString(), "CreateRole");
			} else if (extraData.getDataType() == 4) {// 升级上报
				Log.d("ELNETEC", "ZiLong TYPE_LEVEL_UP" + " RoleId:"
						+ extraData.getRoleID() + " GameUid:"
						+ extraData.getUserID() + "RoleLevel:"
						+ extraData.getRoleLevel() + " ServerId:"
						+ String.valueOf(extraData.getServerID())
						+ " ServerName:" + extraData.getServerName()
						+ " RoleName:" + extraData.getRoleName() + " Balance:"
						+ extraData.getMoneyNum() + " PartyName:"
						+ extraData.getPartyName() + " VipLevel:"
						+ extraData.getVipLevel() + " PushInfo:"
						+ " RoleCreateTime:" + extraData.getRoleCreateTime()
						+ " RoleLevelUpTime:" + extraData.getRoleLevelUpTime());
				JSONObject data = new JSONObject();
				data.put("GameUid", extraData.getUserID());
				data.put("RoleId", extraData.getRoleID());
				data.put("RoleLevel", extraData.getRoleLevel());
				data.put("ServerId", String.valueOf(extraData.getServerID()));
				data.put("ServerName", extraData.getServerName());
				data.put("RoleName", extraData.getRoleName());
				data.put("Balance", extraData.getMoneyNum());
				data.put("PartyName", extraData.getPartyName());
				data.put("VipLevel", extraData.getVipLevel());
				data.put("PushInfo", "");
				data.put("RoleCreateTime", extraData.getRoleCreateTime());
				// Only the level-up report carries this extra field.
				data.put("LevelUpTime", extraData.getRoleLevelUpTime());
				m_PDService.doSetExtData(data.toString(), "RoleLevelUp");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCommonResult(String result) {
		try {

			// Every platform result is a JSON object with a state_code; unlisted codes hit default
			// and are ignored, and an exception in any branch is caught and only logged.
			JSONObject obj = new JSONObject(result);
			int state_code = obj.getInt("state_code");

			switch (state_code) {
			case 200: // 退出登陆
				ELNETEC.getInstance().onLogout();
				break;
			case 300: // 登陆成功
				// The login result is forwarded with the code copied into stat_code and message
				// removed; channel ID and pay group are updated first, so getChannelId and
				// getSDKPayGroup already hold the new values when ELNETEC is notified.
				obj.put("stat_code", state_code);
				obj.remove("message");
				m_ChannelId = obj.getString("channel_id");
				getPayGroup(m_ChannelId);
				ELNETEC.getInstance().onLoginResult(obj.toString());
				// Requesting the product list right after login fills m_Goods through state 800,
				// so that pay can find products.
				m_PDService.getProductsList();
				m_PDService.doOpenCertification();
				break;
			case 301: // 登陆取消
				ELNETEC.getInstance().onResult(7, obj.getString("message"));
				break;
			case 302: // 登陆失败
				ELNETEC.getInstance().onResult(5, obj.getString("message"));
				break;
			case 400: // 初始化成功
				m_InitSuccess = true;
				// The device ID is read only once init succeeds; before that, getDeviceId returns
				// the empty string.
				m_DeviceId = m_PDService.GetDeviceID();
				Log.d("ELNETEC", "ZiLong device id:" + m_DeviceId);
				ELNETEC.getInstance().onResult(1, obj.getString("message"));
				break;
			case 401: // 初始化失败
				m_InitSuccess = false;
				ELNETEC.getInstance().onResult(2, obj.getString("message"));
				break;
			case 500: // 切换账号
				// Handled like a login result, except that no product list or certification is
				// requested.
				obj.put("stat_code", state_code);
				obj.remove("message");
				m_ChannelId = obj.getString("channel_id");
				getPayGroup(m_ChannelId);
				ELNETEC.getInstance().onSwitchAccount(obj.toString());
				break;
			case 800: // 商品列表成功
				// The catalogue is cleared before parsing, so a malformed entry leaves only the
				// items read before it; a repeated goods_id keeps the last entry.
				m_Goods.clear();
				// data carries the goods array as a JSON string rather than a nested array, so it
				// is parsed a second time.
				JSONArray list = new JSONArray(obj.getString("data"));
				Log.d("ELNETEC", "ZiLong handle goods num:" + list.length());
				for (int i = 0; i < list.length(); i++) {
					JSONObject each = list.getJSONObject(i);
					String goodsName = each.getString("goods_name");
					String goodsNumber = each.getString("goods_number");
					String goodsId = each.getString("goods_id");
					String goodsRegisterId = each
							.getString("goods_register_id");
					String goodsDescribe = each.getString("goods_describe");
					String goodsIcon = each.getString("goods_icon");
					double goodsPrice = each.getDouble("goods_price");
					int goodsType = each.getInt("type");
					Goods goodsItem = new Goods(goodsName, goodsNumber,
							goodsId, goodsRegisterId, goodsPrice);
					goodsItem.setGoodsDescribe(goodsDescribe);
					goodsItem.setGoodsIcon(goodsIcon);
					goodsItem.setType(goodsType);
					m_Goods.put(goodsId, goodsItem);

					Log.d("ELNETEC", "ZiLong goodsId:" + goodsId + " goodsName:"
							+ goodsName + " goodsRegisterId:"
							+ goodsRegisterId);
				}
				break;
			case 801: // 商品列表失败
				ELNETEC.getInstance().onResult(11, obj.getString("message"));
				break;
			case 1103: // 平台主动调用退出游戏
				ELNETEC.getInstance().onGameExit();

				break;
			case 1104: // 实名认证结果
				ELNETEC.getInstance().onResult(34,
						obj.getString("message"));
				break;
			// 分享回调
			case 1200: // 分享成功
				ELNETEC.getInstance().onShareSuccess();
				break;
			case 1201: // 分享失败
				ELNETEC.getInstance().onShareFailed();
				break;
			case 1202: // 分享取消
				ELNETEC.getInstance().onShareCancel();
				break;
			// 游戏中心回调
			case 1300: // 回调成功
				ELNETEC.getInstance().onResult(35,
						obj.getString("message"));
				break;
			case 1301: // 回调失败
				ELNETEC.getInstance().onResult(36,
						obj.getString("message"));
				break;
			// 托管平台方发现用户登录,启动游戏后会有此消息
			case 1600:
				Log.d("ELNETEC", "ZiLong state_code:" + state_code
						+ "  msg is : " + obj.getString("data"));
				ELNETEC.getInstance().onResult(51, obj.getString("data"));
				break;
			// 托管平台切换账号成功
			case 1601:
				Log.d("ELNETEC", "ZiLong state_code:" + state_code
						+ "  msg is : " + obj.getString("data"));
				ELNETEC.getInstance().onResult(52, obj.getString("data"));
				break;
			// 托管平台退出
			case 1602:
				Log.d("ELNETEC", "ZiLong state_code:" + state_code
						+ "  msg is : " + obj.getString("data"));
				ELNETEC.getInstance().onResult(53, obj.getString("data"));
				break;
			default:
				break;

			}
		} catch (Exception e) {
			Log.e("ELNETEC", e.toString());
		}

	}

	@Override
	public void onPlatformConfig(PlatformConfigAble platformConfig) {

	}

	public void question() {
		m_PDService.WebInvestigation();
	}

	// 游戏内开启Web
	public void callWebView(String action, String tag) {
		Log.d("ELNETEC", "ZiLong SDK question action is : " + action
				+ "; tag is :" + tag);
		m_PDService.callWebView(mActivity, "", 0, 2, action, tag);
	}

	// 分享api
	public boolean supportShare() {
		// Each capability query below calls getApiAvailable with its own integer ID; this one
		// passes ELNETEC's context, while the others pass mActivity.
		return m_PDService.getApiAvailable(ELNETEC.getInstance().getContext(), 1);
	}

	public void doShare(ShareParams params) {
		// Fields are set one by one; if a put fails, the exception is only printed and the partly
		// filled object is still sent.
		JSONObject data = new JSONObject();

		try {
			data.put("Text", params.getContent());
			data.put("SiteUrl", params.getTitleUrl());
			data.put("Title", params.getTitle());
			data.put("Url", params.getUrl());
			data.put("ImagePath", params.getImgUrl());
			data.put("shareType", String.valueOf(params.getShareType()));
			data.put("sharePlatform",
					String.valueOf(params.getSharePlatform()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("ELNETEC", "call share in ZilongShare:" + data.toString());

		m_PDService.doShare(data.toString());
	}

	// 官方api
	public boolean isOfficialPlatform() {
		return m_PDService.getApiAvailable(mActivity, 2);
	}

	// 客服 api
	public void doServiceWeb() {
		m_PDService.callCustomerServiceWeb(mActivity);
	}

	public void doService() {
		System.out.println("U8SDKZILONG SDK doService ");
		m_PDService.callCustomerService(mActivity);
	}

	// QQVIP API

	public void doQQApi() {
		m_PDService.doQQVIP(mActivity);
	}

	public boolean checkQQVip() {
		return m_PDService.getApiAvailable(mActivity, 3);
	}

	// 平台中心api
	public boolean supportCenter() {
		return m_PDService.getApiAvailable(mActivity, 4);
	}

	// 查询当前渠道是否支持mycard 购买
	public boolean isMycardPurchase() {
		return m_PDService.getApiAvailable(mActivity, 5);
	}

	// 打开平台中心
	public void doCenter() {
		// Goes through the generic doSetExtData call with an empty payload and YsdkForum as the
		// action.
		m_PDService.doSetExtData("", "YsdkForum");
	}
	
	
	public void openPlatformCenter(String platform) {
		System.out.println("U8SDKZILONG SDK LaunchGameCenter" + platform);

		 m_PDService.doSetExtData("", platform);

	}

	public boolean isPlatformGameCenter(String platform) {

		System.out.println("U8SDKZILONG SDK isPlatformGameCenter : " + platform);
		boolean b = false;
		// This is the same call used by openPlatformCenter; its string answer is read as a flag,
		// where only "True" gives true and any other string gives false.
		String result = m_PDService.doSetExtData("", platform);
		System.out.println("U8SDKisPlatformGameCenter result : " + result);
		if (result.equals("True")) {
			b = true;
		} else if (result.equals("False")) {
			b = false;
		}

		return b;
	}

	public String getUserLoginType() {

		System.out.println("U8SDKZILONG SDK getUserLoginType");

		// Always returns the empty string; no login type is read from the platform.
		return "";
	}

	public void doBindGuest(String type) {
		// Only logs the type; nothing is sent to the platform.
		System.out.println("U8SDKZILONG SDK doBindGuest type :  " + type);

	}
}
