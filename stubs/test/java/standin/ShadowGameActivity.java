/*
 * record turns the name and arguments into one line, for example record("nativeQuestion", 1) gives
 * "nativeQuestion(1)" and no arguments give "name()", because the brackets of deepToString are cut
 * off. The list only grows during a run: GameHost clears it once when built and prints it from its
 * own index onward. nativeLocationUpdated keeps only latitude and longitude, not the rest of the
 * Location.
 */
package standin;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game engine (library "main"): Robolectric runs this shadow in place of
 * GameActivity's native methods. It records each call with its arguments and prints nothing
 * itself; the console prints what it recorded.
 */
@Implements(className = "com.welsatra.flex.GameActivity")
public class ShadowGameActivity extends ShadowNativeActivity {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        String text = Arrays.deepToString(args);
        calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
    }

    @Implementation public void nativeSetGlobalActivity() { record("nativeSetGlobalActivity"); }
    @Implementation public void nativeSetInputString(String text) { record("nativeSetInputString", text); }
    @Implementation public void nativeSetInputCanceled(boolean canceled) { record("nativeSetInputCanceled", canceled); }
    @Implementation public void nativeSoftInputClosed() { record("nativeSoftInputClosed"); }
    @Implementation public void nativeLoginSuccess(int sdkId, String sdkName, String userId, String channel, String token, String refreshToken, String timestamp, String sign) {
        record("nativeLoginSuccess", sdkId, sdkName, userId, channel, token, refreshToken, timestamp, sign);
    }
    @Implementation public void nativeGetTokenFailed(String status) { record("nativeGetTokenFailed", status); }
    @Implementation public void nativeLogoutSuccess() { record("nativeLogoutSuccess"); }
    @Implementation public void nativeLocationUpdated(Location location) {
        record("nativeLocationUpdated", location.getLatitude(), location.getLongitude());
    }
    @Implementation public static void nativeImagePicker(String imageName) { record("nativeImagePicker", imageName); }
    @Implementation public static void MSConVolumeChanged(int volume) { record("MSConVolumeChanged", volume); }
    @Implementation public static void MSConBeginOfSpeech() { record("MSConBeginOfSpeech"); }
    @Implementation public static void MSConEndOfSpeech() { record("MSConEndOfSpeech"); }
    @Implementation public static void MSConCancel() { record("MSConCancel"); }
    @Implementation public static void MSConError(int errorCode, String error, String errorContent) { record("MSConError", errorCode, error, errorContent); }
    @Implementation public static void MSConResult(String msg) { record("MSConResult", msg); }
    @Implementation public static void nativeQuestion(int isSuc) { record("nativeQuestion", isSuc); }
    @Implementation public static void nativeOnShakeStart() { record("nativeOnShakeStart"); }
    @Implementation public static void nativeOnShakeEnd() { record("nativeOnShakeEnd"); }
    @Implementation public void nativeLoginCancel() { record("nativeLoginCancel"); }
    @Implementation public void nativeLoginFailed() { record("nativeLoginFailed"); }
    @Implementation public void nativeShareSuccess() { record("nativeShareSuccess"); }
    @Implementation public void nativeShareFailed() { record("nativeShareFailed"); }
    @Implementation public void nativeShareCancel() { record("nativeShareCancel"); }
    @Implementation public void nativeCallWebViewResult(int isSuc) { record("nativeCallWebViewResult", isSuc); }
    @Implementation public void nativeCosUploadSuccess(String srcPath, String cosPath, String accessUrl, String sourceUrl, String opUrl) {
        record("nativeCosUploadSuccess", srcPath, cosPath, accessUrl, sourceUrl, opUrl);
    }
    @Implementation public void nativeCosDownloadSuccess(String url, String savePath) { record("nativeCosDownloadSuccess", url, savePath); }
    @Implementation public void nativeSDKInit() { record("nativeSDKInit"); }
    @Implementation public void nativeSDKExit() { record("nativeSDKExit"); }
    @Implementation public void nativeResumeMainInit() { record("nativeResumeMainInit"); }
}
