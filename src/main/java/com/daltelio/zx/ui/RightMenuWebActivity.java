/*
 * Shows one of five portal pages in an embedded WebView, chosen by the int "item" extra, with a
 * matching title. init configures the WebView, maps item to a title and URL, loads that URL, and
 * installs a client that keeps navigation inside the view. tel: links are handed to the system as
 * ACTION_VIEW intents, and pages with SSL errors are not loaded.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelio.zx.R;

public class RightMenuWebActivity extends Activity {
    private Activity oThis;
    private WebView webView = null;
    private String url = "";
    private LinearLayout ll_back;
    private TextView tv_title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rightmenuacticity);
        oThis=this;
        init();
    }
    private void init() {
        webView = (WebView) this.findViewById(R.id.rightmenuactivity_webview);
        if (webView == null) {
            System.out.println("webview==null");
        } else {
            WebSettings webSettings = webView.getSettings();
            // setMixedContentMode exists only from API 21, so older devices keep the WebView
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title=(TextView)findViewById(R.id.tv_title);
        Intent intent=getIntent();
        // The intent must carry extras. Without them getExtras returns null and getInt throws.
        Bundle b=intent.getExtras();
        // A missing "item" key reads as 0, which opens the news page.
        int item=b.getInt("item");
        // A value outside 0-4 matches no case, so url stays "" and an empty URL is loaded.
        switch (item){
            case 0:
                tv_title.setText("新闻头条");
                url="http://www.portal.example/index.php/WebApp/index/news";
                break;
            case 1:
                tv_title.setText("折商会员");
                url="http://www.portal.example/index.php/WebApp/index/business";
                break;
            case 2:
                tv_title.setText("线上名医");
                url="http://www.portal.example/index.php/WebApp/Pharmacist/index.html";
                break;
            case 3:
                tv_title.setText("博爱医药馆");
                url="http://www.portal.example/index.php/WebApp/GoodsCats/toHotGoods.html#";
                break;
            case 4:
                tv_title.setText("休闲游戏");
                url="http://www.portal.example/index.php/WebApp/index/games";
                break;
        }
        System.out.println("URL="+url);
        webView.loadUrl(url);
        System.out.println("URL::::::" + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // cancel() aborts the load, so a page with any certificate error stays blank.
                handler.cancel();
            }
        });
    }
}
