/*
 * A single-screen browser: it takes a URL from the launching intent and shows it in a WebView
 * created in code, with no layout file.
 */
package com.obvanix.sdk.channel.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/** The platform's web pages (questionnaire, customer service, forum, ...): the intent's "url" extra. */
public class PlatformWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // With no URL there is nothing to show, so the activity closes itself at once.
        if (TextUtils.isEmpty(url)) {
            PlatformLog.e("PlatformWebActivity without url");
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        PlatformLog.d("PlatformWebActivity " + url);
        webView.loadUrl(url);
    }
}
