/*
 * WebView whose page-finished events are turned into a plain Runnable callback.
 */
package com.bramerel.synthesis.diy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports every finished page load.
 */
public class PageWebView extends WebView {

    public PageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageFinishedListener(Runnable listener) {
        // Installs a new WebViewClient, replacing any set before, so only the latest listener
        // runs.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.run();
            }
        });
    }
}
