/*
 * Opens one web page inside the app: onCreate sets the title bar, enables JavaScript, and loads
 * the address taken from the intent.
 */
package com.prirarix.ebus.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;

/**
 * Shows a web page in the app. Callers pass the page address as "web_url" and the title bar
 * text as "title".
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Both extras are read straight from the intent, with no default when one is absent.
        setTitle(getIntent().getStringExtra("title"));
        webView = bindView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
