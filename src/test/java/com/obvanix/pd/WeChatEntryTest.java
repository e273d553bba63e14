/*
 * Tests the WeChat callback entry activities by handing them WeChat response objects through the
 * host and reading the report that follows. send posts a response to a named entry activity,
 * settles the host and returns the report; fzdlAuth and share build SendAuth and SendMessageToWX
 * responses for it. Login tests type ELNETEC_Login first so that an open login screen can be
 * closed by the auth answer. The share callback is static on the fzdl WXEntryActivity, so it is
 * cleared after every test so one test's recorder never sees the next test's shares.
 */
package com.obvanix.pd;

import android.database.Cursor;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.share.PDShareCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.GameHost;
import standin.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The WeChat entry activities: login, share and pay results as WeChat sends them back. */
public class WeChatEntryTest extends GameTest {
    private static final String FZDL = "com.obvanix.fzdl.wxapi.WXEntryActivity";
    private static final String LOGIN_SCREEN = "closed: com.obvanix.pd.UI.Account.PDSDKMainActivity";
    private final StringBuilder shared = new StringBuilder();
    /**
     * Records each callback as kind, code and message with a bar after each, so both the order and
     * the mapping of codes can be compared as one string.
     */
    private final PDShareCallback recorder = new PDShareCallback() {
        public void onComplete(int code, String msg) { shared.append("complete ").append(code).append(' ').append(msg).append('|'); }
        public void onCancel(int code, String msg) { shared.append("cancel ").append(code).append(' ').append(msg).append('|'); }
        public void onError(int code, String msg) { shared.append("error ").append(code).append(' ').append(msg).append('|'); }
    };

    @After
    public void forgetShareCallbacks() {
        com.obvanix.fzdl.wxapi.WXEntryActivity.setMypdShareCallback(null);
    }

    /**
     * settle runs the queued work before report, so the returned text includes everything the
     * response caused.
     */
    private String send(String entry, BaseResp resp) throws Exception {
        host.wechat(entry, resp);
        host.settle();
        return host.report(null);
    }

    private String fzdlAuth(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        return send(FZDL, resp);
    }

    private String share(String entry, int errCode) throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        String out = send(entry, resp);
        // Every share answer, whatever its code, must close the entry activity that received it.
        assertHas(out, "closed: " + entry);
        return out;
    }

    @Test
    public void fzdlAuthOkStoresTheAccountAndReachesTheGame() throws Exception {
        run("ELNETEC_Login");
        String out = fzdlAuth(0, "erin");
        assertHas(out, LOGIN_SCREEN, "closed: " + FZDL, "nativeLoginSuccess(", "u_erin, wechat_erin");
        // A successful auth stores exactly one account row for u_erin, with nick, token, type and
        // account type as the checked values.
        try (Cursor row = PDDBManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT nick, token, type, acc_type FROM accounts WHERE userid = ?", new String[] {"u_erin"})) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("wechat_erin tk_erin ACCOUNT wx_acc_type",
                    row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
        }
    }

    @Test
    public void fzdlCancelledDeniedOrRefusedAuthFailsAndClosesTheLoginScreen() throws Exception {
        run("ELNETEC_Login");
        // Cancel (-2), denied (-4) and the fail2 code with errCode 0 all end in nativeLoginFailed
        // and close the login screen, and never in a success.
        assertHas(fzdlAuth(-2, ""), "nativeLoginFailed()", LOGIN_SCREEN, "closed: " + FZDL);
        run("ELNETEC_Login");
        assertHas(fzdlAuth(-4, ""), "nativeLoginFailed()", LOGIN_SCREEN);
        run("ELNETEC_Login");
        String out = fzdlAuth(0, "fail2");
        assertHas(out, "nativeLoginFailed()", LOGIN_SCREEN);
        assertFalse(out.contains("nativeLoginSuccess"));
    }

    @Test
    public void forbiddenAccountGetsTheNoticeAndNoLogin() throws Exception {
        // The code 10112608 gets the anti-addiction notice ("your account cannot log in to the
        // game at this time") and no native login call at all.
        String out = login("10112608");
        assertHas(out, "dialog: 根据防沉迷规定，您的账号当前时段无法登录游戏。 [确定]", LOGIN_SCREEN);
        assertFalse(out.contains("nativeLogin"));
    }

    @Test
    public void uncertifiedAccountGetsTheFormThenLogsIn() throws Exception {
        run("ELNETEC_Login");
        // 10112609 first gets the real-name form and keeps the login screen open. A name and an
        // 18-digit id submit the form, which sends the open_id, and the next auth then logs in.
        String out = fzdlAuth(0, "10112609");
        assertHas(out, "dialog: 实名认证 [姓名: ] [身份证号: ] [提交]");
        assertFalse(out.contains("nativeLogin") || out.contains(LOGIN_SCREEN));
        assertHas(run("type 张三", "type 110101199001011234", "tap 提交"), "toast: 实名认证成功");
        assertTrue(requested("\"open_id\":\"oid_10112609\""));
        assertHas(fzdlAuth(0, "10112609"), "nativeLoginSuccess(", "u_10112609", LOGIN_SCREEN);
    }

    @Test
    public void fzdlShareResultsReachTheCallerCallback() throws Exception {
        com.obvanix.fzdl.wxapi.WXEntryActivity.setMypdShareCallback(recorder);
        // -1 leaves no entry in the recorder, while 0, -2 and -4 map to complete 0, cancel 2 and
        // error 1.
        for (int errCode : new int[] {0, -2, -4, -1}) {
            share(FZDL, errCode);
        }
        assertEquals("complete 0 分享成功|cancel 2 分享取消|error 1 分享拒绝|", shared.toString());
    }

    @Test
    public void payResultsToastReachThePlatformAndCloseTheScreen() throws Exception {
        login("pam");
        // Each row holds the WeChat pay errCode, the expected toast and the state_code logged
        // under PDPlatform: 0→600, -2→601, -1→602.
        String[][] cases = {{"0", "支付成功", "600"}, {"-2", "支付取消", "601"}, {"-1", "支付失败", "602"}};
        PayResp resp = new PayResp();
        for (int i = 0; i < cases.length; i++) {
            // A new order id each round (pay0, pay1, pay2), since a repeated order id does not
            // start WeChat again.
            assertHas(run("ELNETEC_Pay gem60 60钻石 desc 6 60 s1 S1 r1 Role 10 0 http://n pay" + i + " ext"), "started: com.tencent.mm");
            // The log is cleared so the state_code check below sees only this round's result.
            ShadowLog.clear();
            resp.errCode = Integer.parseInt(cases[i][0]);
            assertHas(send(GameHost.WECHAT_PAY, resp), "toast: " + cases[i][1], "closed: " + GameHost.WECHAT_PAY);
            assertHas(ShadowLog.getLogsForTag("PDPlatform").toString(), "\"state_code\":" + cases[i][2] + ",");
        }
    }
}
