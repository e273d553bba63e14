/*
 * Checks the channel platform that sits below the game calls: init without readable assets,
 * product and order failure callbacks, pay guards for uncertified and minor accounts, local push
 * alarms, the real-name form, web pages and the forced update prompt. Most tests type console
 * commands on the host. A few call callback classes directly and then idle the main looper so
 * posted work runs before the logs are read. Login code words and server fields such as
 * lowestVersion pick the host server's answers; lowestVersion is raised in one test and restored
 * in a finally block.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.platform.PdPlatformService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel platform: init, products, pay checks, orders, notifications, certification, pages, update. */
public class PlatformTest extends GameTest {

    /**
     * getAssets always throws, so init cannot read a config from assets.
     */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException("no assets");
        }
    }

    @Test
    public void initWithoutConfigReports401() {
        List<String> results = new ArrayList<>();
        // Without a config, init must call back exactly once with state_code 401 and never deliver
        // a config.
        new PdPlatformService().init(Robolectric.buildActivity(NoConfigActivity.class).get(), true, new OnGameHandleCallback() {
            public void onCommonResult(String result) {
                results.add(result);
            }

            public void onPlatformConfig(PlatformConfigAble config) {
                results.add("config");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).contains("\"state_code\":401"));
    }

    @Test
    public void productFailureReachesTheGameAsResult11() {
        // Only the message is given. It must reach the ELNETEC log once the main looper has run
        // the posted work.
        new ProductDataCallBack().onHandlerError(null, null, "商品列表获取失败", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ELNETEC").toString().contains("商品列表获取失败"));
    }

    @Test
    public void payRemindsUncertifiedPlayersAndMinors() throws Exception {
        // back closes the real-name form that noreal2 gets. Paying is then refused as uncertified,
        // minor2 is refused as a minor, and neither sends an /platform/order request.
        assertHas(login("noreal2"), "dialog: 实名认证");
        run("back");
        String pay = "ELNETEC_Pay gem60 60钻石 d 6 60 s1 S1 r1 Role 10 0 http://n o1 ext";
        assertHas(run(pay), "dialog: 根据国家相关规定，未完成实名认证的账号不能在游戏内充值");
        login("minor2");
        assertHas(run(pay), "dialog: 根据国家防沉迷相关规定，暂不向未成年用户提供游戏充值服务。");
        assertFalse(requested("/platform/order"));
    }

    @Test
    public void repeatedOrFailedOrdersAreNotPaid() throws Exception {
        login("erin");
        // The trailing space lets each check append an order id and the ext field.
        String pay = "ELNETEC_Pay gem300 300钻石 d 30 300 s1 S1 r1 Role 10 0 http://n ";
        assertHas(run(pay + "same ext"), "started: com.tencent.mm");
        // Reusing the order id same must not start WeChat a second time, and the order id fail1
        // gives the "order failed, try again later" toast.
        assertFalse(run(pay + "same ext").contains("started:"));
        assertHas(run(pay + "fail1 ext"), "toast: 下单失败，请稍后重试");
        host.server.requests.clear();
        GoodsItem item = new GoodsItem("gem60", "10001", 6);
        // An order reply that cannot be decrypted must not start WeChat pay, and must log
        // state_code 602.
        new PayOrderCallback(host.game, item).onFailed("not a DES text");
        // getVersionCode flushes the report. Once its own return line is removed nothing may
        // remain, which shows the failed order left no trace on screen.
        assertEquals("", host.run("getVersionCode").replace("return: 1\n", ""));
        assertFalse(requested("wxpay"));
        assertTrue(ShadowLog.getLogsForTag("PDPlatform").toString().contains("\"state_code\":602"));
    }

    @Test
    public void localNotificationsAreScheduledPostedAndCleared() throws Exception {
        assertHas(run("ELNETEC_AddLocalPush 宝箱 宝箱已刷新 120"), "alarms: [");
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger time lands on a whole minute: it must divide by 60,000 ms and lie within 61
        // s of now plus 120 s. For example, a now of 10:00:30 gives a target of 10:02:30, and
        // 10:02:00 or 10:03:00 both pass.
        long expected = System.currentTimeMillis() + 120_000;
        assertTrue(Math.abs(alarm.triggerAtTime - expected) < 61_000 && alarm.triggerAtTime % 60_000 == 0);
        // Firing the alarm's PendingIntent posts a notification whose text is the push body.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("宝箱已刷新", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        // Clear must cancel every scheduled alarm, including the two added just before it.
        run("ELNETEC_AddLocalPush a b 60", "ELNETEC_AddLocalPush c d 90");
        assertHas(run("ELNETEC_ClearLocalPush"), "alarms: []");
    }

    @Test
    public void certificationFormReportsTheServersMessage() throws Exception {
        // The id 1234 gives the toast "ID number format error". After backing out, a new WeChat
        // login reopens the form, and a valid id gives the success toast and the listener's
        // onResult log line. After that, pay reaches WeChat.
        assertHas(login("noreal3"), "dialog: 实名认证 [姓名: ] [身份证号: ] [提交]");
        assertHas(run("type 王五", "type 1234", "tap 提交"), "toast: 身份证号码格式错误");
        run("back", "ELNETEC_Login", "back");
        ShadowLog.clear();
        assertHas(run("ELNETEC_Login", "wechat auth 0 noreal3"), "dialog: 实名认证");
        assertHas(run("type 王五", "type 110101199001011234", "tap 提交"), "toast: 实名认证成功");
        assertTrue(ShadowLog.getLogsForTag("ELNETEC").toString().contains("onResult:实名认证成功"));
        assertHas(run("ELNETEC_Pay gem60 60钻石 d 6 60 s1 S1 r1 Role 10 0 http://n o3 ext"), "started: com.tencent.mm");
    }

    @Test
    public void pagesOpenInThePlatformWebView() throws Exception {
        String web = "activity: com.obvanix.sdk.channel.platform.ui.PlatformWebActivity http://127.0.0.1:18567/page/";
        // Each page call opens PlatformWebActivity at the server's /page/ path: service,
        // service_web, qq_vip, forum, center/<platform> and webview/<page>.
        assertHas(run("ELNETEC_Service", "ELNETEC_ServiceWeb", "ELNETEC_DoQQApi", "ELNETEC_DoCenter", "ELNETEC_OpenPlatformGameCenter wechat", "ELNETEC_CallWebView notice t"),
                web + "service\n", web + "service_web\n", web + "qq_vip\n", web + "forum\n", web + "center/wechat\n", web + "webview/notice\n");
    }

    @Test
    public void forceUpdateOnlyBelowTheLowestVersion() throws Exception {
        // With the default lowest version of 1 no update dialog appears. Raising it to 2 makes
        // login show the update prompt.
        assertFalse(run("ELNETEC_Login").contains("dialog:"));
        run("back");
        host.server.lowestVersion = 2;
        try {
            assertHas(run("ELNETEC_Login"), "dialog: 版本更新");
            // Without TapTap installed, 更新 (update) opens the web store page. Once com.taptap is
            // installed it opens the taptap scheme, and 退出 (exit) closes GameActivity.
            assertHas(run("tap 更新"), "started: android.intent.action.VIEW https://www.taptap.com/app/");
            host.install("com.taptap");
            assertHas(run("tap 更新"), "started: android.intent.action.VIEW taptap://taptap.com/app");
            assertHas(run("tap 退出"), "closed: com.welsatra.flex.GameActivity");
        } finally {
            // Restored in finally so that a failed assertion still leaves the server's lowest
            // version at 1.
            host.server.lowestVersion = 1;
        }
    }
}
