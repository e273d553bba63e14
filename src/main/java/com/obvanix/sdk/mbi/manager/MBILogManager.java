/*
 * Builds one JSON body per event, holding the event id, its data string, the channel id and the
 * device id. It posts the body to the configured MBI URL, and the reply or failure is only logged.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkClient;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.platform.PdPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

/** Game and platform events, posted to the MBI server in the background. */
public class MBILogManager {
    /**
     * eventId is final so the anonymous callback can use it in its log lines.
     */
    public static void printGameEventLog(Context context, final String eventId, String data) {
        JSONObject body = new JSONObject();
        // If a put fails, the exception is logged and the partly filled body is still posted.
        try {
            body.put("event_id", eventId).put("data", data).put("channel_id", PlatformConfig.getChannelParam("channel_id"))
                    .put("device_id", new PdPlatformService().GetDeviceID());
        } catch (JSONException e) {
            PlatformLog.e("mbi event " + eventId + ": " + e);
        }
        NetworkClient.post(PlatformConfig.getChannelParam("mbi_url"), body, new OnNetworkCallBack<String, String>() {
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String result) {
                PlatformLog.d("mbi event " + eventId + " -> " + result);
            }

            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                PlatformLog.e("mbi event " + eventId + " failed: " + errorResult);
            }

            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
            }
        });
    }
}
