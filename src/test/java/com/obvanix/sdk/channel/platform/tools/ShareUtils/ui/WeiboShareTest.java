/*
 * Drives Weibo shares from ELNETEC_DoShare into WeiboShareActivity and reads back both the intent
 * sent to the Weibo app and the engine's result. request drains every started activity and keeps
 * the first one aimed at com.sina.weibo. extras reads _weibo_-prefixed extras, and image decodes a
 * byte-array extra. The share-in-progress flag is static, so each test ends by answering the open
 * share. The push stat log per login and calculateInSampleSize are also checked directly.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obvanix.sdk.channel.platform.tools.ShareUtils.impl.ShareBaseImp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import standin.GameTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Weibo shares from the game, the push step's stat report, the decode sample size. */
public class WeiboShareTest extends GameTest {
    /**
     * SHARE leaves the file name, share type and last field for each test to add.
     */
    static final String SHARE = "ELNETEC_DoShare hi http://s title http://u ", WEIBO = WeiboShareActivity.class.getName();

    File file(String name) {
        return new File(host.game.getExternalFilesDir(null), name);
    }

    /** The request the Weibo app got since the last call, or null. */
    Intent request() {
        Intent found = null;
        // The whole queue is drained so the next call starts empty. Only the first Weibo intent is
        // kept.
        for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            found = found == null && "com.sina.weibo".equals(i.getPackage()) ? i : found;
        }
        return found;
    }

    static String extras(Intent i, String... keys) {
        StringBuilder b = new StringBuilder();
        // A missing key prints as null. substring(1) drops the leading space, so at least one key
        // is needed.
        for (String k : keys) b.append(' ').append(i.getExtras().get("_weibo_" + k));
        return b.substring(1);
    }

    static Bitmap image(Intent i, String key) {
        byte[] b = i.getByteArrayExtra(key);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    @After
    public void endOpenShare() throws Exception { // isShared is static
        // weibo 1 answers any open share, which clears the static flag for the next test.
        host.run("weibo 1");
    }

    @Test
    public void eachShareTypeSendsItsContentAndTheAnswerReachesTheEngine() throws Exception {
        assertHas(run(SHARE + "none.png 1 3"), "activity: " + WEIBO, "started: com.sina.weibo");
        Intent text = request();
        // A picture that does not exist leaves the image extra null.
        assertEquals("hi 3127486511 null", extras(text, "text", "appKey", "image"));
        assertHas(run("weibo 0"), "native: nativeShareSuccess()", "closed: " + WEIBO);

        try (FileOutputStream out = new FileOutputStream(file("pic.png"))) {
            Bitmap.createBitmap(2600, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        run(SHARE + "pic.png 2 3");
        Bitmap sent = image(request(), "_weibo_image");
        // 2600 / 1280 gives sample size 2, so 2600x100 decodes to 1300x50.
        assertEquals("1300x50", sent.getWidth() + "x" + sent.getHeight()); // sample size 2600 / 1280
        assertHas(run("weibo 1"), "native: nativeShareCancel()", "closed: " + WEIBO);

        run(SHARE + "pic.png 3 3");
        Intent link = request();
        assertEquals("hi webpage title hi http://u", extras(link, "text", "media_type", "media_title", "media_description", "media_action_url"));
        assertEquals(150, image(link, "_weibo_media_thumb").getHeight());
        assertHas(run("weibo 2"), "native: nativeShareFailed()", "closed: " + WEIBO);

        // Only the path matters here: the video is sent as the file's URI, not its bytes.
        Files.write(file("clip.mp4").toPath(), new byte[] {0, 0, 0, 24});
        run(SHARE + "clip.mp4 6 3");
        Intent video = request();
        assertEquals("hi video " + Uri.fromFile(file("clip.mp4")), extras(video, "text", "media_type", "media_video_path"));
        assertHas(run("weibo 0"), "native: nativeShareSuccess()");
    }

    @Test
    public void withoutTheWeiboAppTheShareIsToldAndCancelled() throws Exception {
        host.uninstall("com.sina.weibo");
        assertHas(run(SHARE + "none.png 1 3"), "toast: 您还没有安装微博客户端", "native: nativeShareCancel()", "closed: " + WEIBO);
        assertNull(request());
        host.install("com.sina.weibo");
        run(SHARE + "none.png 1 3");
        assertNotNull(request());
        run("weibo 0");
    }

    @Test
    public void withoutShareInfoTheErrorIsLoggedAndNothingSent() throws Exception {
        // With the static share info cleared, starting the activity must log the error and send
        // nothing to Weibo.
        ShareBaseImp.myPdShareInfo = null;
        host.game.startActivity(new Intent(host.game, WeiboShareActivity.class));
        host.settle();
        assertEquals("activity: " + WEIBO + "\n", host.report(null));
        assertNull(request());
        assertTrue(ShadowLog.getLogsForTag("PDPlatform").toString().contains("sinaweibo share must behind share init"));
    }

    @Test
    public void aSecondStartWhileSharingSendsNothing() throws Exception {
        run(SHARE + "none.png 1 3");
        assertNotNull(request());
        // While a share is open, a second start only shows the activity. One answer then gives
        // exactly one share result.
        assertEquals("activity: " + WEIBO + "\n", run(SHARE + "none.png 1 3"));
        assertNull(request());
        String answer = run("weibo 0");
        assertEquals(answer, 1, answer.split("nativeShare").length - 1);
        assertHas(answer, "nativeShareSuccess()");
    }

    @Test
    public void eachLoginReportsItsPushStatEvent() throws Exception {
        login("alice");
        login("bob");
        String logs = ShadowLog.getLogsForTag("TPushStat").toString();
        // Two logins give three pieces when split on the event, so exactly one push_login per
        // login.
        assertEquals(logs, 3, logs.split("event: \\{\"event\":\"push_login\"").length);
    }

    @Test
    public void sampleSizeDividesTheLongSideButLeavesSquaresWhole() {
        // Each row is width, height and expected size. 4000x3000 gives 3 (4000/1280 rounded down)
        // and 3000x4000 gives 5 (4000/720 rounded down). Sides under the limit and squares give 1.
        int[][] cases = {{4000, 3000, 3}, {1200, 800, 1}, {3000, 4000, 5}, {600, 700, 1}, {4000, 4000, 1}};
        for (int[] c : cases) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.outWidth = c[0];
            o.outHeight = c[1];
            assertEquals(c[0] + "x" + c[1], c[2], WeiboShareActivity.calculateInSampleSize(o, 720, 1280));
        }
    }
}
