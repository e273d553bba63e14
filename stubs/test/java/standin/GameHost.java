package standin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welsatra.flex.GameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device and the apps around the game: Android launching GameActivity and the
 * activities it starts, the engine's calls into GameActivity, the WeChat app (answers with the
 * intents WeChat sends, so the real SDK's handleIntent calls onResp), the Weibo app (answers the
 * share request with a result code), the touch screen (tap, type, done, back), the accelerometer
 * and the network location provider. Each command is followed by the main looper and the
 * background work running until quiet, then by a report of what followed.
 */
public class GameHost {
    public static final String WECHAT_ENTRY = "com.obvanix.fengshen.wxapi.WXEntryActivity";
    public static final String WECHAT_PAY = "com.obvanix.fengshen.wxapi.WXPayEntryActivity";

    public final StandInServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public GameActivity game;
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Activity weiboCaller;
    private int natives, toasts, dialogs;
    private String alarms = "[]";

    public GameHost() throws Exception {
        server = StandInServer.start();
        ShadowGameActivity.calls.clear();
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = install("com.tencent.mm");
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        install("com.sina.weibo");
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS");
        shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        game = launch(new Intent(app, GameActivity.class), GameActivity.class);
        settle();
    }

    public PackageInfo install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    public void uninstall(String packageName) {
        shadowOf(app.getPackageManager()).removePackage(packageName);
    }

    /** Runs one console command and returns the report of what followed. */
    public String run(String line) throws Exception {
        List<String> args = split(line);
        String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
        String result = null;
        switch (args.get(0)) {
            case "wechat":
                wechat(args.get(1), Integer.parseInt(args.get(2)), args.size() > 3 ? args.get(3) : "");
                break;
            case "weibo":
                weibo(Integer.parseInt(args.get(1)));
                break;
            case "tap":
                tap(rest);
                break;
            case "type":
                editText(true).setText(rest);
                break;
            case "done":
                editText(false).onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            case "back":
                back();
                break;
            case "shake":
                shake();
                break;
            case "location":
                location(Double.parseDouble(args.get(1)), Double.parseDouble(args.get(2)));
                break;
            default:
                result = call(args);
        }
        settle();
        return report(result);
    }

    /**
     * Sends what WeChat sends back for a response of the given kind (auth, pay, share), to the entry
     * WeChat sends it to for this package. WeChat Pay is a billing service: its stand-in answers
     * unpaid, so a paid answer comes only from a test's own call of wechat(WECHAT_PAY, resp).
     */
    public void wechat(String kind, int errCode, String code) throws Exception {
        BaseResp resp;
        String target;
        if (kind.equals("auth")) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = code;
            // The state is always "login", whereas WeChat sends back the state the app put in its
            // SendAuth.Req.
            auth.state = "login";
            resp = auth;
            target = WECHAT_ENTRY;
        } else if (kind.equals("pay")) {
            if (errCode == 0) {
                events.add("wechat: the pay stand-in answers unpaid; a paid answer (errCode 0) comes only from a test's own call");
                return;
            }
            resp = new PayResp();
            target = WECHAT_PAY;
        } else {
            resp = new SendMessageToWX.Resp();
            target = WECHAT_ENTRY;
        }
        resp.errCode = errCode;
        wechat(target, resp);
    }

    public void wechat(String activityClass, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + appId();
        Intent intent = new Intent().setClassName(app.getPackageName(), activityClass).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        launch(intent, Class.forName(activityClass).asSubclass(Activity.class));
    }

    /** The Weibo app answering the running share with 0 success, 1 cancel or 2 failure. */
    public void weibo(int errCode) {
        if (weiboCaller == null) {
            events.add("weibo: no share request");
            return;
        }
        ShadowActivity shadow = shadowOf(weiboCaller);
        weiboCaller = null;
        // Always RESULT_OK with the code as an extra, to the activity that was on top when the
        // share started; a share is answered only by this command.
        shadow.callOnActivityResult(WbShareHandler.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", errCode));
    }

    private void tap(String text) {
        View view = find(top(), text);
        if (view == null) {
            throw new IllegalArgumentException("no view shows \"" + text + "\"");
        }
        // Clicks the first shown TextView other than an EditText, depth first, whose whole text
        // equals the argument, instead of touching a screen point.
        view.performClick();
    }

    private void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            live.get(live.size() - 1).get().onBackPressed();
        }
    }

    private void shake() {
        SensorManager manager = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        long now = System.nanoTime();
        // Four readings 50 ms apart swing x and y back and forth by 16 to 25 while z holds 9.8, in
        // place of a continuous sensor stream; then the main looper's clock moves on one second.
        float[][] values = {{0, 0, 9.8f}, {25, 18, 9.8f}, {-22, -20, 9.8f}, {24, 16, 9.8f}};
        for (int i = 0; i < values.length; i++) {
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values[i]).setTimestamp(now + i * 50_000_000L).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private void location(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Calls a GameActivity method as the engine does, with the arguments converted to its types. */
    private String call(List<String> args) throws Exception {
        for (Class<?> c = GameActivity.class; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Takes the first non-native method, in GameActivity or else a superclass, with
                // that name and argument count; only int, long and boolean are parsed and other
                // parameters get the raw string, so any other non-String type makes invoke throw.
                if (m.getName().equals(args.get(0)) && m.getParameterCount() == args.size() - 1 && !Modifier.isNative(m.getModifiers())) {
                    Object[] values = new Object[args.size() - 1];
                    Class<?>[] types = m.getParameterTypes();
                    for (int i = 0; i < values.length; i++) {
                        String a = args.get(i + 1);
                        values[i] = types[i] == int.class ? Integer.valueOf(a) : types[i] == long.class ? Long.valueOf(a)
                                : types[i] == boolean.class ? Boolean.valueOf(a) : a;
                    }
                    m.setAccessible(true);
                    Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : game, values);
                    return m.getReturnType() == void.class ? null : String.valueOf(result);
                }
            }
        }
        throw new IllegalArgumentException("unknown command or GameActivity method: " + args.get(0) + " with " + (args.size() - 1) + " arguments");
    }

    /** Runs the main looper and waits for background work until both stay quiet. */
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 20000;
        // A quiet round has no running or queued AsyncTask, no pending main-looper message and no
        // activity started or closed; five in a row end the wait, as does the 20-second deadline.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = launchStarted() | closeFinished();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy || changed ? 0 : quiet + 1;
            Thread.sleep(busy ? 10 : 2);
        }
    }

    private boolean launchStarted() throws Exception {
        boolean changed = false;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null; changed = true) {
            Intent intent = started.intent;
            ComponentName component = intent.getComponent();
            // Only this app's activities are launched; another app's is just listed as an event,
            // and a request for result to the Weibo package makes the top activity the one weibo
            // answers.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                launch(intent, Class.forName(component.getClassName()).asSubclass(Activity.class));
            } else {
                String pkg = component != null ? component.getPackageName() : intent.getPackage();
                events.add("started: " + (component != null ? component.flattenToShortString() + " " : pkg != null ? pkg + " " : "")
                        + (intent.getAction() != null ? intent.getAction() + " " : "") + (intent.getData() != null ? intent.getData() : ""));
                if ("com.sina.weibo".equals(pkg) && started.requestCode >= 0) {
                    weiboCaller = topActivity();
                }
            }
        }
        return changed;
    }

    private <T extends Activity> T launch(Intent intent, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        live.add(controller);
        events.add("activity: " + type.getName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : ""));
        controller.setup();
        return controller.get();
    }

    private boolean closeFinished() {
        boolean changed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
            if (c.get().isFinishing()) {
                live.remove(c);
                events.add("closed: " + c.get().getClass().getName());
                c.pause().stop().destroy();
                changed = true;
            }
        }
        return changed;
    }

    private Activity topActivity() {
        return live.get(live.size() - 1).get();
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View top() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : topActivity().getWindow().getDecorView();
    }

    /** For typing: the first empty text field, else the last; otherwise the focused one, else the first. */
    private EditText editText(boolean typing) {
        List<View> all = new ArrayList<>();
        collect(top(), all);
        EditText first = null, last = null;
        for (View v : all) {
            if (v instanceof EditText) {
                EditText field = (EditText) v;
                if (typing ? field.getText().length() == 0 : field.hasFocus()) {
                    return field;
                }
                first = first == null ? field : first;
                last = field;
            }
        }
        if (first == null) {
            throw new IllegalStateException("no text field on screen");
        }
        return typing ? last : first;
    }

    private static View find(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String appId() throws Exception {
        java.util.Properties p = new java.util.Properties();
        p.load(app.getAssets().open("platform_config.properties"));
        return p.getProperty("wx_key");
    }

    /** What followed since the last report: native calls, toasts, dialogs, activities, the result. */
    public String report(String result) throws Exception {
        StringBuilder out = new StringBuilder();
        List<String> calls = ShadowGameActivity.calls;
        for (; natives < calls.size(); natives++) {
            out.append("native: ").append(calls.get(natives)).append('\n');
        }
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            Field text = Shadow.extract(shownToasts.get(toasts)).getClass().getDeclaredField("text");
            text.setAccessible(true);
            out.append("toast: ").append(text.get(Shadow.extract(shownToasts.get(toasts)))).append('\n');
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            List<View> views = new ArrayList<>();
            collect(shownDialogs.get(dialogs).getWindow().getDecorView(), views);
            StringBuilder texts = new StringBuilder();
            for (View v : views) {
                if (v instanceof TextView && v.isShown()) {
                    String t = ((TextView) v).getText().toString();
                    texts.append(v instanceof EditText ? " [" + ((TextView) v).getHint() + ": " + t + "]" : v.isClickable() ? " [" + t + "]" : " " + t);
                }
            }
            out.append("dialog:").append(texts).append('\n');
        }
        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms()) {
            scheduled.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.triggerAtTime)));
        }
        if (!scheduled.toString().equals(alarms)) {
            alarms = scheduled.toString();
            out.append("alarms: ").append(alarms).append('\n');
        }
        for (String e : events) {
            out.append(e).append('\n');
        }
        events.clear();
        if (result != null) {
            out.append("return: ").append(result).append('\n');
        }
        return out.toString();
    }

    static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            out.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return out;
    }
}
