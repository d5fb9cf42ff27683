package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

/**
 * Game Center: hosts the web game of the ad config. It is opened by the "Game Center" shortcut
 * (action "webgame") or by a push notification (action "firebase").
 */
public class WebGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain web_game_webview; otherwise findViewById returns null and the
        // WebView calls below throw.
        setContentView(TSResourceUtil.getLayout(this, "web_game_activity"));

        // A start from the shortcut or the notification may come before the launcher activity
        // has read the config.
        if (AdConfig.s_web_game_url.equalsIgnoreCase("")) {
            OtherUtil.getAdConfig(this);
        }

        // The action may be null, and the event is then "web_game_open_null".
        String action = getIntent().getAction();
        OtherUtil.LogErr("web game open from:", String.valueOf(action));
        DotUtil.sendEvent("web_game_open_" + action);

        WebView webView = findViewById(TSResourceUtil.getId(this, "web_game_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AdConfig.s_web_game_url);
    }
}
