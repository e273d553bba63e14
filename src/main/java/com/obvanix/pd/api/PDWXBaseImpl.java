/*
 * Common logic for the WeChat callback activities. Each incoming intent, whether from creation or
 * onNewIntent, is parsed by a fresh IWXAPI built with PDManager's wx key. Requests from WeChat
 * just close the activity, and responses go to the subclass's onResp. Every failure path also
 * finishes the activity, so none is left open with nothing to show.
 */
package com.obvanix.pd.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shared part of the WeChat entry activities: an IWXAPI with the wx key handles each intent the
 * activity gets. Requests finish the activity; responses go to onResp.
 */
public abstract class PDWXBaseImpl {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Handles the intent that launched the activity.
        handle(activity, activity.getIntent());
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // A repeated delivery to a running activity takes the same path as creation.
        handle(activity, intent);
    }

    /** Handles one WeChat response; must end by finishing the activity. */
    protected abstract void onResp(Activity activity, BaseResp resp);

    private void handle(final Activity activity, Intent intent) {
        try {
            // Reads the wx key from PDManager, so init must have run before WeChat calls back.
            boolean handled = WXAPIFactory.createWXAPI(activity, PDManager.getInstance().getPdInfo().getWxKey())
                    .handleIntent(intent, new IWXAPIEventHandler() {
                        @Override
                        public void onReq(BaseReq req) {
                            // Requests WeChat sends to the app are not processed; the activity
                            // just closes.
                            activity.finish();
                        }

                        @Override
                        public void onResp(BaseResp resp) {
                            PDWXBaseImpl.this.onResp(activity, resp);
                        }
                    });
            // handleIntent returns false for intents it cannot parse. The activity is finished
            // then too.
            if (!handled) {
                PDLog.e(activity.getClass().getSimpleName() + " intent not handled by WeChat api");
                activity.finish();
            }
        } catch (Exception e) {
            PDLog.e(activity.getClass().getSimpleName() + " 微信参数错误");
            PDLog.e(e);
            activity.finish();
        }
    }
}
