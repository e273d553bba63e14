/*
 * Shows the anti-addiction screens and sends real-name data to the PD server. showAasForbidden
 * adds a dialog fragment carrying the message. showCertification builds a two-field form, and a
 * complete form is posted through NetworkClient.post to pd_url plus /certification. Success and
 * failure answers both go to onCertificationAnswer. On code 0 it sets the static AASInnercontants
 * flags that GameAccessImpl.pay reads, then toasts the message and, when asked to, reports 1104 to
 * the game.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkClient;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

import org.json.JSONException;
import org.json.JSONObject;

/** Anti-addiction (AAS) screens: the forbidden notice and the real-name certification form. */
public class AasUtils {
    /**
     * The single shared instance; its activity field comes only from init.
     */
    private static final AasUtils instance = new AasUtils();
    private Activity activity;

    public static AasUtils getInstance() { return instance; }

    /** The activity dialogs are shown on (the game's). */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showAasForbidden(final String tag, final String msg) {
        // Copies the field when the call is made. init must have run first, or host is null and
        // this call throws.
        final Activity host = activity;
        host.runOnUiThread(new Runnable() {
            public void run() {
                ForbiddenFragment fragment = new ForbiddenFragment();
                Bundle args = new Bundle();
                args.putString("msg", msg);
                fragment.setArguments(args);
                // Added by tag with no container, so it appears only as a dialog.
                // commitAllowingStateLoss still commits after the activity has saved its state,
                // though the dialog may then be lost on restore.
                host.getFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }
        });
    }

    /**
     * The certification form for this account; report=true sends 1104 with the server's message,
     * report=false only shows it (the player then logs in again).
     */
    public void showCertification(final Activity activity, final String openId, final String openToken, final boolean report) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 16 dp converted to pixels, for example 48 px at density 3.0.
                int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(pad, pad, pad, 0);
                final EditText name = new EditText(activity);
                name.setHint("姓名");
                name.setSingleLine(true);
                final EditText idcard = new EditText(activity);
                idcard.setHint("身份证号");
                idcard.setSingleLine(true);
                // Opens the keyboard with capital letters for the ID number field.
                idcard.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                layout.addView(name);
                layout.addView(idcard);
                final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("实名认证")
                        .setView(layout).setPositiveButton("提交", null).create();
                // show must come first, because getButton returns null until the dialog has been
                // shown.
                dialog.show();
                // Replaces the default listener so an incomplete form stays open.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String nameText = name.getText().toString().trim();
                        String idText = idcard.getText().toString().trim();
                        // The fields are trimmed, so whitespace alone counts as empty; the toast
                        // leaves the dialog open for another try.
                        if (nameText.isEmpty() || idText.isEmpty()) {
                            Toast.makeText(activity, "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Dismissed before the request, so the answer's toast appears without the
                        // form.
                        dialog.dismiss();
                        submitCertification(activity, openId, openToken, nameText, idText, report);
                    }
                });
            }
        });
    }

    private void submitCertification(final Activity activity, String openId, String openToken, String name, String idcard, final boolean report) {
        JSONObject body = new JSONObject();
        try {
            body.put("open_id", openId).put("open_token", openToken).put("name", name).put("idcard", idcard);
        } catch (JSONException e) {
            PlatformLog.e("certification: " + e);
        }
        // Uses post rather than request because success here is code 0, not 1, and both branches
        // pass their text to one handler.
        NetworkClient.post(PlatformConfig.getChannelParam("pd_url") + "/certification", body, new OnNetworkCallBack<String, String>() {
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String result) {
                onCertificationAnswer(activity, result, report);
            }

            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                // Transport and HTTP errors take the same path, so their text, such as an
                // exception message, is toasted and, with report, sent as 1104.
                onCertificationAnswer(activity, errorResult, report);
            }

            // Nothing to do once the request has finished.
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
            }
        });
    }

    private void onCertificationAnswer(Activity activity, String answer, boolean report) {
        // The raw text is kept as the message when the answer isn't JSON or has no message field.
        String message = answer;
        try {
            JSONObject obj = new JSONObject(message);
            message = obj.optString("message", message);
            // The default of -1 keeps a missing code from being read as 0, which means success.
            if (obj.optInt("code", -1) == 0) {
                AASInnercontants.isRealName = "1";
                // isRealName is set before getJSONObject("data") can throw, so a code-0 answer
                // without data still marks the player certified. aas keeps its old value when data
                // has no aas field.
                AASInnercontants.aas = obj.getJSONObject("data").optString("aas", AASInnercontants.aas);
            }
        } catch (JSONException e) {
            PlatformLog.e("certification answer is not JSON: " + answer);
        }
        PlatformLog.d("certification -> " + answer);
        // Safe to toast here because NetworkClient delivers both callbacks on the main thread.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (report) {
            // Sent on success and failure alike, carrying the message text.
            PlatformCallbackHandle.callBack(1104, message);
        }
    }

    /** The forbidden notice: the "msg" argument and one "确定" button. */
    public static class ForbiddenFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Built from the fragment's arguments, so a dialog the framework recreates shows the
            // same message.
            return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("msg"))
                    .setPositiveButton("确定", null).create();
        }
    }
}
