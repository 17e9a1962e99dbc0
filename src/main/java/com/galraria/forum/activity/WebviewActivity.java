/*
 * Opens the url extra in a WebView that is built in code and used as the whole content view, with
 * JavaScript on.
 */
package com.galraria.forum.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galraria.forum.base.BaseActivity;

/**
 * 网页:在应用内打开 url
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
