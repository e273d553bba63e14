/*
 * Routes a WeChat pay result from the shared entry logic to WXPayResultRunnable on the UI thread.
 */
package com.obvanix.pd.api;

import android.app.Activity;

import com.obvanix.fengshen.wxapi.WXPayEntryActivity;
import com.obvanix.fengshen.wxapi.WXPayResultRunnable;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Pay results: WXPayResultRunnable reports them and finishes the activity. */
public class PDWXPayEntryActivityImpl extends PDWXBaseImpl {

    @Override
    protected void onResp(Activity activity, BaseResp resp) {
        // The cast requires the hosting activity to be a WXPayEntryActivity. The runnable reports
        // the result and finishes the activity.
        activity.runOnUiThread(new WXPayResultRunnable((WXPayEntryActivity) activity, resp));
    }
}
