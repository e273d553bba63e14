/*
 * Shows the PD login screen, which is one button. The button sends a WeChat SendAuth request using
 * the wx key from PDManager. WeChat's answer reaches the entry activity, which reports back by
 * posting message codes to the latest instance's mHandler. Pressing back reports a cancelled login
 * to the channel and closes the screen.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.fengshen.R;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.sdk.channel.platform.tools.AasUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The PD login screen: one WeChat login button. The WeChat entry activity reports back through mHandler:
 * 2 closes the screen, 3 opens the certification form of that WeChat account, 4 shows the forbidden notice.
 */
public class PDSDKMainActivity extends Activity {
    /**
     * Static so the WeChat entry code can reach the screen without a reference. It is overwritten
     * by each onCreate, so it points at the newest instance.
     */
    public static PDSDKMainActivity myActivity;
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        // Bound to the main looper, so messages posted from any thread run handleMessage on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return PDSDKMainActivity.this.handleMessage(msg);
            }
        });

        // The layout is built in code: a vertical, centred container holding only the WeChat login
        // button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        Button wxLogin = new Button(this);
        wxLogin.setText("微信登录");
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWeixinAuth();
            }
        });
        layout.addView(wxLogin);
        setContentView(layout);
    }

    private void sendWeixinAuth() {
        // Needs PDManager.init to have run, since the key is both the app id for createWXAPI and
        // the id registered with WeChat.
        String wxKey = PDManager.getInstance().getPdInfo().getWxKey();
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxKey);
        api.registerApp(wxKey);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state tag is made unique per request by appending the current millisecond time to a
        // fixed prefix.
        req.state = "pd_wx_login_" + System.currentTimeMillis();
        // sendReq returns false when the request cannot be handed to WeChat. The screen stays open
        // and a toast asks the user to install WeChat.
        if (!api.sendReq(req)) {
            PDLog.e("weixin auth request not sent");
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true for the three handled codes. Any other code returns false, so the Handler
     * treats the message as unhandled.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                finish();
                return true;
            case 3:
                // The bundle is expected to carry "open_id" and "open_token". A missing key yields
                // null, which is passed on as is.
                Bundle data = msg.getData();
                AasUtils.getInstance().showCertification(this, data.getString("open_id"),
                        data.getString("open_token"), false);
                return true;
            case 4:
                // The screen closes right after the forbidden notice is shown, so the user cannot
                // retry from it.
                AasUtils.getInstance().showAasForbidden("PDAasForbiddenFragment",
                        getString(R.string.pd_aas_forbidden_login));
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // An empty bundle is enough here, since PdChannel reads bundle values only for a
        // successful result. The game therefore receives 301.
        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_CANCEL, new Bundle());
        finish();
    }
}
