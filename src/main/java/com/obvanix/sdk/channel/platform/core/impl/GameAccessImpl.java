/*
 * Game-facing entry points behind one shared instance. init stores the activity, creates the
 * update manager, and fetches and initializes the PD channel from InstanceCore; logout and
 * switchLogin then go straight to that channel. Login first fetches the platform key through
 * NetworkClient and lets LoginFinishListener carry on from there. Pay checks the static AAS flags
 * before creating a platform order. The product list goes to ProductDataCallBack, and lifecycle
 * and permission events are only written to the debug log.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;

import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PdChannel;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkClient;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;

import java.util.Arrays;

/** Login, pay and products for the game, over the PD channel and the platform server. */
public class GameAccessImpl {
    /**
     * Created eagerly with the class, so getInstance never returns null, and every caller shares
     * the fields below.
     */
    private static final GameAccessImpl instance = new GameAccessImpl();

    public Activity myActivity;
    public PDPlatformUpdateManager hotFixAccessAble;
    public PdChannel channelAccessible;
    public static String mTempOrderid;

    public static GameAccessImpl getInstance() {
        return instance;
    }

    /**
     * channelAccessible is only set here, so logout and switchLogin need init to have run first.
     */
    public void init(Activity activity) {
        myActivity = activity;
        hotFixAccessAble = new PDPlatformUpdateManager();
        channelAccessible = InstanceCore.getChannelAccessible();
        channelAccessible.init(activity);
    }

    /** Gets the platform key first; LoginFinishListener then runs the login chain. */
    public void login(Activity activity, boolean auto) {
        PlatformLog.d("login() auto=" + auto);
        // requestKey stores the DES key in DesUtil before it signals success, so
        // LoginFinishListener can already decode when it continues the login.
        NetworkClient.requestKey(new LoginFinishListener(this, activity, auto));
    }

    public void logout(Activity activity) {
        channelAccessible.logout(activity);
    }

    public void switchLogin(Activity activity) {
        channelAccessible.switchLogin(activity);
    }

    /** Only real-name certified adults pay; the others see the AAS reminder instead. */
    public void pay(Activity activity, GoodsItem goodsItem, String gameOrderId) {
        PlatformLog.d("pay() goods=" + goodsItem.getGoodsId() + " gameOrderId=" + gameOrderId);
        // A null or any other value than "1" counts as not certified. For example, isRealName "1"
        // with aas "0" falls through to the order, while aas "1" shows the minor reminder instead.
        if (!"1".equals(AASInnercontants.isRealName)) {
            activity.runOnUiThread(new NoCertificationPayRemindRunnable(null,
                    activity.getString(ResourcesUtil.getString("pd_sdk_aas_no_certification_pay_remind"))));
        } else if ("1".equals(AASInnercontants.aas)) {
            activity.runOnUiThread(new CertificationPayRemindRunnable(null,
                    activity.getString(ResourcesUtil.getString("pd_sdk_aas_minor_pay_remind"))));
        } else {
            // Payment goes on only after the platform order exists; PayOrderCallback gets the
            // activity and goods along with the order outcome.
            NetworkClient.createOrder(goodsItem, gameOrderId, new PayOrderCallback(activity, goodsItem));
        }
    }

    /**
     * The result is a GoodsList when the server's code is 1, otherwise the server's message or the
     * failure text.
     */
    public void getProductsList() {
        NetworkClient.requestProducts(new ProductDataCallBack());
    }

    /**
     * Only logged, and only while PlatformLog debug is on.
     */
    public void onLifecycle(String event) {
        PlatformLog.d("onLifecycle " + event);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformLog.d("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
