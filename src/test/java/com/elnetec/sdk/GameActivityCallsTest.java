/*
 * Drives each ELNETEC_* call of the game activity through the console host that GameTest starts
 * before every test, and checks the report text for native callbacks, return lines, dialogs,
 * started activities and server requests. Commands go through run, which joins the report of each
 * command in order. Login types ELNETEC_Login and then a WeChat auth answer, and the code word it
 * passes (alice, refuse1, fail1) decides what the host answers. Goods, pay and logout checks log
 * in first. Tests on the ELNETEC and ZiLongSDK singletons set a listener directly and pass raw
 * JSON results to onCommonResult.
 */
package com.elnetec.sdk;

import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import standin.GameHost;
import standin.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each ELNETEC_* call of GameActivity, driven as the engine and the console drive it. */
public class GameActivityCallsTest extends GameTest {

    @Test
    public void startInitsTheSdkAndReportsTheDeviceIdFirst() throws Exception {
        // started holds the startup report, so this checks order: the global activity is set
        // first, and SDK init is followed directly by the resume of main init.
        assertHas(started, "native: nativeSetGlobalActivity()\n", "native: nativeSDKInit()\nnative: nativeResumeMainInit()");
        assertHas(run("ELNETEC_InitSuccess"), "return: true");
        // A one-element array lets the anonymous listener hand a value back. It stays null if the
        // listener never runs, and then the isEmpty check throws.
        String[] deviceIdAtInit = new String[1];
        // The device id is read inside the result callback, so the check below proves the id is
        // already set when the init result arrives, not at some later point.
        ELNETEC.getInstance().setSDKListener(new com.elnetec.sdk.adapter.DefaultELNETECListener() {
            @Override
            public void onResult(int code, String msg) {
                deviceIdAtInit[0] = ZiLongSDK.getInstance().getDeviceId();
            }
        });
        // The init result, state_code 400, goes straight into ZiLongSDK. The check after it relies
        // on the listener having run during this call.
        ZiLongSDK.getInstance().onCommonResult("{\"state_code\":400,\"message\":\"ok\"}");
        assertFalse(deviceIdAtInit[0].isEmpty());
        assertHas(run("ELNETEC_GetDeviceID"), "return: " + deviceIdAtInit[0]);
    }

    @Test
    public void loginReachesTheEngineWithTheAuthTokenAndThePayGroup() throws Exception {
        // The report for alice must carry her auth values (u_alice, wechat_alice) and channel id
        // 3010071001. The queries after it must give the same channel id and pay group [2].
        assertHas(login("alice"), "nativeLoginSuccess(", "u_alice, wechat_alice", "3010071001");
        assertHas(run("ELNETEC_GetChannelID", "ELNETEC_GetSDKPayGroup"), "return: 3010071001", "return: [2]");
        // The code refuse1 makes the token fetch fail, which reaches the engine as
        // nativeGetTokenFailed with code 2.
        assertHas(login("refuse1"), "nativeGetTokenFailed(2)");
    }

    @Test
    public void cancelledAndFailedLoginsAreToldApart() throws Exception {
        // Backing out of the login screen is a cancel and closes PDSDKMainActivity. A WeChat auth
        // answer of -2 (user cancel in WeChat's codes) and the fail1 code are both reported as
        // failures.
        assertHas(run("ELNETEC_Login", "back"), "nativeLoginCancel()", "closed: com.obvanix.pd.UI.Account.PDSDKMainActivity");
        assertHas(run("ELNETEC_Login", "wechat auth -2"), "nativeLoginFailed()");
        assertHas(login("fail1"), "nativeLoginFailed()");
    }

    @Test
    public void logoutSwitchAndAccountCenterLogOut() throws Exception {
        // Logout, switch account and the account center each report a logout. After the account
        // center, a fresh auth for carol logs in again, and that login must come directly after
        // the logout line.
        login("bob");
        assertHas(run("ELNETEC_Logout"), "nativeLogoutSuccess()");
        assertHas(run("ELNETEC_SwitchAccount"), "nativeLogoutSuccess()");
        String out = run("ELNETEC_ShowAccountCenter", "wechat auth 0 carol");
        assertHas(out, "nativeLogoutSuccess()\nnative: nativeLoginSuccess(", "u_carol");
    }

    @Test
    public void exitAsksThenEndsTheGame() throws Exception {
        // Exit first asks with a confirm dialog. Tapping 取消 (cancel) must not end the game; only
        // tapping 确定 (confirm) reaches nativeSDKExit.
        assertHas(run("ELNETEC_Exit"), "dialog: 确定退出游戏吗？ [确定] [取消]");
        assertFalse(run("tap 取消").contains("nativeSDKExit"));
        assertHas(run("ELNETEC_Exit", "tap 确定"), "nativeSDKExit()");
    }

    @Test
    public void goodsAndPayGoThroughThePlatform() throws Exception {
        login("dave");
        run("ELNETEC_GetGoodsList");
        assertTrue(requested("/platform/products"));
        // With the known product id gem60, ELNETEC_Pay opens WeChat's pay entry. The order id is
        // the fourteenth space-separated field.
        assertHas(run("ELNETEC_Pay gem60 60钻石 desc 6 60 s1 S1 r1 Role 10 0 http://n order1 ext"), "started: com.tencent.mm/.plugin.base.stub.WXPayEntryActivity");
        // An untouched PayResp counts as success here. settle lets the result run before the
        // success toast is read.
        host.wechat(GameHost.WECHAT_PAY, new PayResp());
        host.settle();
        assertHas(host.report(null), "toast: 支付成功");
        // The request log is cleared so the check below sees only the second pay. An unknown
        // product id must stop before any /platform/order request.
        host.server.requests.clear();
        run("ELNETEC_Pay unknown x d 6 60 s1 S1 r1 Role 10 0 http://n order2 ext");
        assertFalse(requested("/platform/order"));
    }

    @Test
    public void roleDataOfTypes2To4IsPostedAndOthersIgnored() throws Exception {
        // Types 2, 3 and 4 each post one request, and together those carry CreateRole, EnterGame
        // and LevelUpTime. Type 5 posts nothing, so exactly three requests are logged.
        run("ELNETEC_SubmitExtraData 2 1 S1 r1 Role 1 0 1700000000 0 u1 Tom party 0",
                "ELNETEC_SubmitExtraData 3 1 S1 r1 Role 1 0 1700000000 0 u1 Tom party 0",
                "ELNETEC_SubmitExtraData 4 1 S1 r1 Role 2 0 1700000000 1700000100 u1 Tom party 0",
                "ELNETEC_SubmitExtraData 5 1 S1 r1 Role 2 0 1700000000 0 u1 Tom party 0");
        String posted = host.server.requests.toString();
        assertTrue(posted.contains("\"event_id\":\"CreateRole\"") && posted.contains("\"event_id\":\"EnterGame\"") && posted.contains("LevelUpTime"));
        assertEquals(3, host.server.requests.size());
    }

    @Test
    public void shareResultsReachTheEngine() throws Exception {
        // Share answers come back through WeChat: errCode 0 becomes success, -2 becomes cancel and
        // -4 becomes failure.
        assertHas(run("ELNETEC_DoShare hi http://s t http://u a.png 1 1"), "started: com.tencent.mm");
        assertHas(run("wechat share 0"), "nativeShareSuccess()");
        run("ELNETEC_DoShare hi http://s t http://u a.png 1 2");
        assertHas(run("wechat share -2"), "nativeShareCancel()");
        run("ELNETEC_DoShare hi http://s t http://u a.png 1 1");
        assertHas(run("wechat share -4"), "nativeShareFailed()");
    }

    @Test
    public void pagesAndQueriesAnswerFromThePlatformConfig() throws Exception {
        // A named page opens PlatformWebActivity and reports 1, and an empty name reports 0. A
        // later 1602 result carrying exit must not cause another webview result.
        assertHas(run("ELNETEC_CallWebView notice t1"), "nativeCallWebViewResult(1)", "PlatformWebActivity");
        assertHas(run("ELNETEC_CallWebView \"\" t2"), "nativeCallWebViewResult(0)");
        ZiLongSDK.getInstance().onCommonResult("{\"state_code\":1602,\"data\":\"exit\"}");
        host.settle();
        assertFalse(host.report(null).contains("nativeCallWebViewResult"));
        assertHas(run("ELNETEC_Question"), "nativeQuestion(1)");
        // These answers come from the platform config: share, official platform and support center
        // are true; the QQ API and MyCard purchase are false.
        assertHas(run("ELNETEC_SupportShare", "ELNETEC_IsOfficialPlatform", "ELNETEC_SupportCenter", "ELNETEC_CheckQQApi", "ELNETEC_IsMycardPurchase"),
                "return: true\nreturn: true\nreturn: true\nreturn: false\nreturn: false");
        assertHas(run("ELNETEC_SupportMethod login", "ELNETEC_SupportMethod getGoodsList", "ELNETEC_SupportMethod deleteAccount"),
                "return: true\nreturn: true\nreturn: false");
        assertHas(run("ELNETEC_IsPlatformGameCenter qq", "ELNETEC_IsPlatformGameCenter none"), "return: true\nreturn: false");
        // A custom event is posted to the server with the game's name as its event_id.
        run("ELNETEC_OnEvent level_5 data");
        assertTrue(requested("\"event_id\":\"level_5\""));
    }

    @Test
    public void unsupportedCallsDoNothing() throws Exception {
        // The whole output is compared, so the six calls may give only two false return lines and
        // no native callback or other report.
        assertEquals("return: false\nreturn: false\n", run("ELNETEC_DeleteAccount", "ELNETEC_RequestTransferCode", "ELNETEC_TransferAccount c",
                "ELNETEC_PrintAdjustEvent 1", "ELNETEC_IsBoundToFb", "ELNETEC_UnlockAchievements 1"));
    }

    @Test
    public void installOpensTheDownloadedPackageThroughTheFileProvider() throws Exception {
        File apk = new File(host.game.getFilesDir(), "game.apk");
        Files.write(apk.toPath(), "apk".getBytes());
        // The expected content URI maps a file in getFilesDir to the files path of the
        // com.obvanix.fengshen.fileprovider authority.
        assertHas(run("installAPK " + apk), "started: android.intent.action.VIEW content://com.obvanix.fengshen.fileprovider/files/game.apk");
    }

    @Test
    public void cosUploadAndDownload() throws Exception {
        File src = File.createTempFile("save", ".dat");
        Files.write(src.toPath(), "level 9".getBytes());
        // The host server serves COS at /cos/<bucket>/<key>, so bucket b1 and key s/save.dat give
        // this URL.
        String url = "http://127.0.0.1:18567/cos/b1/s/save.dat";
        assertHas(run("ELNETEC_UploadFile b1 s/save.dat " + src + " sign"), "nativeCosUploadSuccess(" + src + ", s/save.dat, " + url);
        // The download goes into a down subfolder next to the source file. The bytes are then
        // compared with the upload.
        File saved = new File(src.getParent(), "down/save.dat");
        assertHas(run("ELNETEC_DownloadFile " + url + " " + saved), "nativeCosDownloadSuccess(" + url);
        assertEquals("level 9", new String(Files.readAllBytes(saved.toPath())));
        // An empty sign and a URL with a trailing x both fail with no report at all. The failures
        // show only as ELNETEC log lines: 上传失败 (upload failed) and 下载失败 (download failed).
        assertEquals("", run("ELNETEC_UploadFile b1 s/x " + src + " \"\"", "ELNETEC_DownloadFile " + url + "x " + saved));
        assertTrue(ShadowLog.getLogsForTag("ELNETEC").toString().contains("上传失败"));
        assertTrue(ShadowLog.getLogsForTag("ELNETEC").toString().contains("下载失败"));
    }

    @Test
    public void softInputShakeLocationClipboardAndVersion() throws Exception {
        // Typing reports the text at once; done reports it again and then closes the dialog. With
        // 1 as the second argument, back reports a cancel before the close.
        assertHas(run("showSoftInput abc 0 false false false false"), "dialog: [");
        assertHas(run("type hello", "done"), "nativeSetInputString(hello)\nnative: nativeSetInputString(hello)\nnative: nativeSoftInputClosed()");
        assertHas(run("showSoftInput abc 1 false false false false", "back"), "nativeSetInputCanceled(true)\nnative: nativeSoftInputClosed()");
        // Shake callbacks arrive only while listening. After Shake_StopListen, the same shake
        // reports nothing.
        assertEquals("native: nativeOnShakeStart()\nnative: nativeOnShakeEnd()\n", run("Shake_StartListen", "shake"));
        assertEquals("", run("Shake_StopListen", "shake"));
        assertHas(run("startUpdatingLocation", "location 31.2 121.5"), "nativeLocationUpdated(31.2, 121.5)");
        assertHas(run("setClipboardText hi", "getClipboardText", "getVersionName", "getVersionCode"), "return: hi\nreturn: 1.0\nreturn: 1");
        // Runs the tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
