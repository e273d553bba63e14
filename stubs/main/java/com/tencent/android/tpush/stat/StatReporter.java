// Stand-in for the Tencent push SDK's StatReporter (push SDK not served by any registry here):
// report runs the report task with StatReporter$13 as its callback, which hands the event to
// handleEvents, which logs it.
package com.tencent.android.tpush.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatReporter {
    public static void report(Context context, String event) {
        List<JSONObject> list = new ArrayList<>();
        try {
            list.add(new JSONObject().put("event", event).put("time", System.currentTimeMillis()));
        } catch (JSONException ignored) { }
        TaskCallback callback = new StatReporter$13(list);
        callback.onStart();
        callback.onFinish();
    }

    static void handleEvents(List events) {
        for (Object ev : events) Log.i("TPushStat", "event: " + ev);
    }
}
