/*
 * Thin WeChat entry activity that forwards onCreate, onNewIntent and the share-callback setter to
 * one PDWXEntryActivityImpl. That impl is held in a static field and shared by all instances.
 */
package com.obvanix.fengshen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvanix.pd.api.PDWXEntryActivityImpl;
import com.obvanix.pd.share.PDShareCallback;

public class WXEntryActivity extends Activity {

    /**
     * Created when the class loads, so setMypdShareCallback can forward a callback before any
     * activity exists.
     */
    private static PDWXEntryActivityImpl mPDWXEntryActivityImpl = new PDWXEntryActivityImpl();
    private static String tag = "WXEntryActivity";

    // Login state written and read by WXEntryLoginListener
    String mAasToken;
    String mOpenId;
    String mOpenWXId;
    String mOpenToken;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mPDWXEntryActivityImpl == null) {
            Log.e(tag, " onCreate mPDWXEntryActivityImpl is null ,return");
            finish();
        }
        mPDWXEntryActivityImpl.onCreate(this, savedInstanceState);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mPDWXEntryActivityImpl == null) {
            Log.e(tag, " onNewIntent mPDWXEntryActivityImpl is null ,return");
            finish();
        }

        mPDWXEntryActivityImpl.onNewIntent(this, intent);
    }


    /**
     * When the impl is null the callback is only logged and dropped.
     */
    public static void setMypdShareCallback(PDShareCallback mypdShareCallback) {
        if (mPDWXEntryActivityImpl == null) {
            Log.e(tag, " onNewIntent mPDWXEntryActivityImpl is null ,return");
        } else {
            mPDWXEntryActivityImpl.setMypdShareCallback(mypdShareCallback);
        }
    }


}
