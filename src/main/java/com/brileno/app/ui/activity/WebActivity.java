package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.utils.Androidtojs;
import com.brileno.app.view.TitleBarView;

/**
 * Web page screen: extra "title" goes to the title bar and extra "url" is loaded. The page's
 * script reaches Androidtojs under the name "android".
 */
public class WebActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_web);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        webview = findViewById(R.id.webview);
        titlebar.setText(getIntent().getStringExtra("title"));
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void initEvents() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.addJavascriptInterface(new Androidtojs(getContext()), "android");
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
