// Stand-in for the Tencent push SDK's StatReporter (push SDK not served by any registry here):
// report appends the event to the SharedPreferences "tpush_stat" log in the background, then
// StatReporter$13 hands it to handleEvents, which logs it.
package com.tencent.android.tpush.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatReporter {
    /** Reports one event: runs the report task with StatReporter$13 as its callback. */
    public static void report(Context context, String event) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<JSONObject> list = new ArrayList<>();
        try {
            list.add(new JSONObject().put("event", event).put("package", app.getPackageName())
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException ignored) { }
        TaskCallback callback = new StatReporter$13(list);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            callback.onStart();
            synchronized (StatReporter.class) {
                SharedPreferences sp = app.getSharedPreferences("tpush_stat", Context.MODE_PRIVATE);
                JSONArray log;
                try {
                    log = new JSONArray(sp.getString("log", "[]"));
                } catch (JSONException e) {
                    log = new JSONArray();
                }
                for (JSONObject ev : list) log.put(ev);
                while (log.length() > 100) log.remove(0);
                sp.edit().putString("log", log.toString()).commit();
            }
            callback.onFinish();
        });
    }

    static void handleEvents(java.util.List events) {
        for (Object ev : events) Log.i("TPushStat", "event: " + ev);
    }
}
