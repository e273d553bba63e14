/*
 * Turns a WeChat payment response into a PDReflectResult pay result and a short toast, then closes
 * the pay entry activity. It holds the activity and response given to its constructor and acts
 * only when run.
 */
package com.obvanix.fengshen.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;

public class WXPayResultRunnable implements Runnable {
    final WXPayEntryActivity activity;
    final BaseResp resp;

    public WXPayResultRunnable(WXPayEntryActivity activity, BaseResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void run() {
        // Responses of any other type skip both the callback and the toast, but the activity still
        // closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every code but ERR_OK and ERR_USER_CANCEL counts as a failure.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PDReflectResult.callBackPay(ResultCode.RESULT_CODE_SUCCESS);
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PDReflectResult.callBackPay(ResultCode.RESULT_CODE_CANCEL);
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            } else {
                PDReflectResult.callBackPay(ResultCode.RESULT_CODE_FAIL);
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }

        // Reached for every response, so the activity closes whatever the outcome.
        activity.finish();
    }
}
