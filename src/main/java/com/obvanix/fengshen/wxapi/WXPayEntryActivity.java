/*
 * Thin WeChat payment entry activity that forwards onCreate and onNewIntent, each with this
 * activity, to a PDWXPayEntryActivityImpl. That impl is created at class load and held in a static
 * field shared by all instances.
 */
package com.obvanix.fengshen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvanix.pd.api.PDWXPayEntryActivityImpl;

public class WXPayEntryActivity extends Activity {
    private static PDWXPayEntryActivityImpl mPDWXPayEntryActivityImpl = new PDWXPayEntryActivityImpl();
    private static String tag = "WXPayEntryActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mPDWXPayEntryActivityImpl == null) {
            Log.e(tag, " onCreate mPDWXEntryActivityImpl is null ,return");
            finish();
        }
        mPDWXPayEntryActivityImpl.onCreate(this, savedInstanceState);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mPDWXPayEntryActivityImpl == null) {
            Log.e(tag, " onNewIntent mPDWXEntryActivityImpl is null ,return");
            finish();
        }

        // The new intent goes straight to the impl together with this activity.
        mPDWXPayEntryActivityImpl.onNewIntent(this, intent);
    }
}
