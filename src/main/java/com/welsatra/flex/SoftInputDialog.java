/*
 * Everything is set up in the constructor. inputType maps the engine's settings to Android flags,
 * three listeners feed the SoftInputListener, and the window is sized and placed so the keyboard
 * appears under a full-width edit field.
 */
package com.welsatra.flex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * One-line (or multi-line) text entry for the engine. Each edit reports (text, 0, false), the IME
 * done action reports (text, 1, false) and a cancel reports (null, 1, true).
 */
public class SoftInputDialog extends Dialog {
    private final EditText mEdit;

    public SoftInputDialog(Context context, final SoftInputListener listener, String initialText, int type,
            boolean correction, boolean multiline, boolean secure, boolean alert, String placeholder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEdit = new EditText(context);
        mEdit.setInputType(inputType(type, correction, multiline, secure));
        mEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdit.setHint(placeholder);
        // Null initial text leaves the field empty; otherwise the cursor moves to the end so
        // typing appends.
        if (initialText != null) {
            mEdit.setText(initialText);
            mEdit.setSelection(mEdit.getText().length());
        }
        // The watcher is added after the initial text is set, so that text is not reported. Every
        // later change, deletions included, reports the whole text.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.reportSoftInputStr(s.toString(), 0, false);
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                listener.reportSoftInputStr(mEdit.getText().toString(), 1, false);
                // Returning true marks the action as handled. The dialog is not dismissed here, so
                // closing it is left to the caller.
                return true;
            }
        });
        setContentView(mEdit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The keyboard is shown whenever the window gains focus, and requestFocus at the end puts
        // the caret in the field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setCancelable(true);
        // The back key cancels, which reports null text with the cancel flag set.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.reportSoftInputStr(null, 1, true);
            }
        });
        mEdit.requestFocus();
    }

    /** type: 0 text, 1 number, 2 phone, 3 URL, 4 email. */
    private static int inputType(int type, boolean correction, boolean multiline, boolean secure) {
        // Examples: type 1 with secure gives number plus number-password, and type 2 ignores every
        // flag. Type 3 with multiline gives text, URI and multi-line, while type 3 with secure
        // gives password instead of URI. Any unknown type, such as 7, is plain text.
        switch (type) {
        case 1:
            return InputType.TYPE_CLASS_NUMBER | (secure ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
        case 2:
            return InputType.TYPE_CLASS_PHONE;
        default:
            int variation = type == 3 ? InputType.TYPE_TEXT_VARIATION_URI
                    : type == 4 ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : 0;
            int flags = InputType.TYPE_CLASS_TEXT | (secure ? InputType.TYPE_TEXT_VARIATION_PASSWORD : variation);
            if (multiline) {
                flags |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
            if (correction) {
                flags |= InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
            }
            return flags;
        }
    }
}
