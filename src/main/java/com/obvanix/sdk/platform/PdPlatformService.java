/*
 * Entry point the game calls for every platform feature. init sets up logging, the result
 * callback, MBI and AAS, and loads the config. After that, login, payment and lifecycle calls go
 * to the GameAccessImpl singleton, page features open configured URLs in PlatformWebActivity, and
 * local notifications are scheduled through AlarmManager. Results go back as
 * PlatformCallbackHandle codes, and every method that uses the stored activity needs init to have
 * run first.
 */
package com.obvanix.sdk.platform;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;
import com.obvanix.sdk.channel.platform.tools.AasUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.impl.ShareBaseImp;
import com.obvanix.sdk.channel.platform.ui.LocalNotificationReceiver;
import com.obvanix.sdk.channel.platform.ui.PlatformWebActivity;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** The platform as the game sees it; results reach the game's OnGameHandleCallback. */
public class PdPlatformService {
    /**
     * One preferences file holds the fallback device id and the notification bookkeeping: the set
     * of scheduled request codes and the next code to hand out.
     */
    private static final String PREFS = "pd_platform";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_ALARMS = "notification_codes";
    private static final String KEY_NEXT_ALARM = "notification_next";

    /** The game's activity, handed to init. */
    private Activity activity;

    public void init(Activity activity, boolean debug, OnGameHandleCallback callback) {
        this.activity = activity;
        // Order matters here. The callback is set before the config load so that a failure can be
        // reported, and MBI gets its context before anything posts events.
        PlatformLog.setDebug(debug);
        PlatformCallbackHandle.setCallback(callback);
        MBIServiceManager.init(activity);
        AasUtils.getInstance().init(activity);
        PlatformConfig config = PlatformConfig.load(activity);
        // A missing config is reported as 401 and returns before GameAccessImpl.init. On success
        // the game first gets the config object, then code 400.
        if (config == null) {
            PlatformCallbackHandle.callBack(401, "初始化失败：无法读取平台配置");
            return;
        }
        GameAccessImpl.getInstance().init(activity);
        callback.onPlatformConfig(config);
        PlatformCallbackHandle.callBack(400, "初始化成功");
    }

    public void login(String extra) {
        // Login goes to GameAccessImpl with the stored activity and false as its flag; extra does
        // not reach it.
        GameAccessImpl.getInstance().login(activity, false);
    }

    public void logout(String extra) {
        GameAccessImpl.getInstance().logout(activity);
    }

    /**
     * Only show=true does anything, and it opens the account switch.
     */
    public void showUserCenter(boolean show) {
        if (show) {
            GameAccessImpl.getInstance().switchLogin(activity);
        }
    }

    public void exit() {
        // The dialog is built on the UI thread. Confirming only reports 1103 and leaves the actual
        // exit to the game; cancelling reports nothing.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PlatformCallbackHandle.callBack(1103, "退出游戏");
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    public void getProductsList() {
        GameAccessImpl.getInstance().getProductsList();
    }

    public void pay(String goodsName, String goodsDescribe, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice, String orderId) {
        // Only the id, register id and price reach GoodsItem; the name, description and number are
        // not forwarded.
        GoodsItem goodsItem = new GoodsItem(goodsId, goodsRegisterId, goodsPrice);
        GameAccessImpl.getInstance().pay(activity, goodsItem, orderId);
    }

    /** Schedules a notification at date (yyyyMMdd) hour:minute, local time. */
    public void addLocalNotification(String title, String content, String date, String hour, String minute) {
        // The date sets the day at midnight, so seconds stay 0 once hour and minute are set.
        // Calendar is lenient, so hour 25 rolls over to 01:00 of the next day.
        Calendar when = Calendar.getInstance();
        try {
            when.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date));
            when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.trim()));
            when.set(Calendar.MINUTE, Integer.parseInt(minute.trim()));
        } catch (Exception e) {
            PlatformLog.e("addLocalNotification: bad time " + date + " " + hour + ":" + minute);
            return;
        }
        SharedPreferences prefs = prefs();
        // Request codes count up from 1: the first call uses 1 and stores 2, the next uses 2. Each
        // alarm therefore has its own PendingIntent instead of replacing the last one.
        int code = prefs.getInt(KEY_NEXT_ALARM, 1);
        // The stored set is copied because a set returned by getStringSet must not be modified in
        // place.
        Set<String> codes = new HashSet<>(prefs.getStringSet(KEY_ALARMS, new HashSet<String>()));
        Intent intent = new Intent(activity, LocalNotificationReceiver.class)
                .putExtra("title", title).putExtra("content", content).putExtra("id", code);
        // FLAG_UPDATE_CURRENT refreshes the extras if an intent with this code already exists. The
        // same code also becomes the notification id in the receiver.
        PendingIntent pending = PendingIntent.getBroadcast(activity, code, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pending);
        codes.add(String.valueOf(code));
        prefs.edit().putStringSet(KEY_ALARMS, codes).putInt(KEY_NEXT_ALARM, code + 1).apply();
        PlatformLog.d("local notification " + code + " at " + when.getTime());
    }

    public void clearLocalNotifications() {
        SharedPreferences prefs = prefs();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so a bare intent to the receiver with the same
        // request code finds the scheduled one. FLAG_NO_CREATE returns null instead of creating a
        // new one when none exists.
        for (String code : prefs.getStringSet(KEY_ALARMS, new HashSet<String>())) {
            PendingIntent pending = PendingIntent.getBroadcast(activity, Integer.parseInt(code),
                    new Intent(activity, LocalNotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
            if (pending != null) {
                alarms.cancel(pending);
                // Both the alarm and the PendingIntent are cancelled; notifications already shown
                // stay.
                pending.cancel();
            }
        }
        // The counter for the next code is left as it is, so codes keep rising after a clear.
        prefs.edit().remove(KEY_ALARMS).apply();
    }

    public void gameStarted(String roleId, String userId, String roleLevel, String serverId, String serverName, String roleName, int moneyNum, String partyName, int vipLevel, String pushInfo, int roleCreateTime) {
        JSONObject data = new JSONObject();
        // A failed put is logged, and the partly filled object is still sent as the EnterGame
        // event.
        try {
            data.put("GameUid", userId).put("RoleId", roleId).put("RoleLevel", roleLevel).put("ServerId", serverId)
                    .put("ServerName", serverName).put("RoleName", roleName).put("Balance", moneyNum)
                    .put("PartyName", partyName).put("VipLevel", vipLevel).put("PushInfo", pushInfo)
                    .put("RoleCreateTime", roleCreateTime);
        } catch (JSONException e) {
            PlatformLog.e("gameStarted: " + e);
        }
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "EnterGame", data.toString());
    }

    /**
     * "CreateRole"/"RoleLevelUp" report data to MBI; "YsdkForum" opens the forum; any other type is a
     * platform whose game center is opened: "True", or "False" when it has none.
     */
    public String doSetExtData(String data, String type) {
        // Report types return an empty string, and so does the forum, even when no forum page is
        // configured.
        if ("CreateRole".equals(type) || "RoleLevelUp".equals(type)) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), type, data);
            return "";
        }
        if ("YsdkForum".equals(type)) {
            openPage(activity, "forum_url", null);
            return "";
        }
        // Example: type "Demo" looks up game_center_demo and returns "False" when that key has no
        // value.
        String key = "game_center_" + type.toLowerCase(Locale.ROOT);
        return openPage(activity, key, null) ? "True" : "False";
    }

    public void printGameEventLog(String eventId, String eventData) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), eventId, eventData);
    }

    /**
     * The certification screen opens only while AASInnercontants.isRealName is not "1", and it
     * gets the current channel user id and token.
     */
    public void doOpenCertification() {
        if (!"1".equals(AASInnercontants.isRealName)) {
            AasUtils.getInstance().showCertification(activity, InstanceCore.getChannelAccessible().getUserId(),
                    InstanceCore.getChannelAccessible().getToken(), true);
        }
    }

    /** ANDROID_ID, or a UUID kept in the preferences when there is none. */
    public String GetDeviceID() {
        // Uses the MBI application context rather than this instance's activity, so only
        // MBIServiceManager.init is needed. MBILogManager relies on this when it calls the method
        // on a fresh instance.
        Context context = MBIServiceManager.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, null);
            // The generated UUID is stored, so later calls without an ANDROID_ID return the same
            // value.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        return id;
    }

    public void WebInvestigation() {
        // 1300 means the questionnaire page opened, 1301 that no questionnaire_url is configured.
        if (openPage(activity, "questionnaire_url", null)) {
            PlatformCallbackHandle.callBack(1300, "问卷已打开");
        } else {
            PlatformCallbackHandle.callBack(1301, "问卷未开放");
        }
    }

    /** Opens webview_url + action; url, orientation and style are not used by this platform. */
    public void callWebView(Activity activity, String url, int orientation, int style, String action, String tag) {
        // An empty action is reported as 1601 without opening anything. Otherwise the action is
        // appended to webview_url, and the page is started from the activity passed in, not the
        // stored one.
        if (!TextUtils.isEmpty(action) && openPage(activity, "webview_url", action)) {
            PlatformCallbackHandle.callBack(1600, "success", "data", tag);
        } else {
            PlatformCallbackHandle.callBack(1601, "fail", "data", tag);
        }
    }

    /** Whether api is in the comma list api_available of the config. */
    public boolean getApiAvailable(Context context, int api) {
        // Example: api_available "1, 3,7" with api 3 gives true, because each item is trimmed
        // before comparing. Api 30 gives false, since an item must match whole.
        for (String item : PlatformConfig.getChannelParam("api_available").split(",")) {
            if (item.trim().equals(String.valueOf(api))) {
                return true;
            }
        }
        return false;
    }

    public void doShare(String json) {
        new ShareBaseImp().share(activity, json);
    }

    public void callCustomerService(Activity activity) {
        // These three page methods use the activity they are given and do not report whether the
        // page was found.
        openPage(activity, "customer_service_url", null);
    }

    public void callCustomerServiceWeb(Activity activity) {
        openPage(activity, "customer_service_web_url", null);
    }

    public void doQQVIP(Activity activity) {
        openPage(activity, "qq_vip_url", null);
    }

    public void onStart(Context context) {
        // Lifecycle methods forward only the event name; the context and intent arguments do not
        // reach GameAccessImpl.
        GameAccessImpl.getInstance().onLifecycle("onStart");
    }

    public void onResume(Context context) {
        GameAccessImpl.getInstance().onLifecycle("onResume");
    }

    public void onPause(Context context) {
        GameAccessImpl.getInstance().onLifecycle("onPause");
    }

    public void onStop(Context context) {
        GameAccessImpl.getInstance().onLifecycle("onStop");
    }

    public void onDestroy(Context context) {
        GameAccessImpl.getInstance().onLifecycle("onDestroy");
    }

    public void onRestart(Context context) {
        GameAccessImpl.getInstance().onLifecycle("onRestart");
    }

    public void onNewIntent(Intent intent) {
        GameAccessImpl.getInstance().onLifecycle("onNewIntent");
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The request and result codes travel inside the event string, for example
        // "onActivityResult 5 -1".
        GameAccessImpl.getInstance().onLifecycle("onActivityResult " + requestCode + " " + resultCode);
    }

    /** Opens the page of config key urlKey (+ suffix) in PlatformWebActivity; false when not configured. */
    private boolean openPage(Activity host, String urlKey, String suffix) {
        // Example: suffix "x" with a configured page P opens P followed by "x", while a null
        // suffix opens P unchanged.
        String url = PlatformConfig.getChannelParam(urlKey);
        if (TextUtils.isEmpty(url)) {
            PlatformLog.e("no page for " + urlKey);
            return false;
        }
        host.startActivity(new Intent(host, PlatformWebActivity.class).putExtra("url", suffix == null ? url : url + suffix));
        return true;
    }

    private SharedPreferences prefs() {
        // Uses the same file name as GetDeviceID, so both read one preferences file; here it is
        // opened through the stored activity.
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
