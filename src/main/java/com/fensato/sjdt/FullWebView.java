/*
 * Full-screen page that shows the URL from the "url" intent extra and gives it three JavaScript
 * bridges. The first steps back or closes the page, the second stores a user-info string in the
 * "userInfo" preferences file, and the third opens another instance of this activity for a new
 * URL. The page client keeps http and https links on the starting URL's host inside the WebView
 * and hands anything else to the system, then finishes. After each page load it sets two window
 * values, and each time the activity pauses it calls the page's loadingPay function.
 */
package com.fensato.sjdt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class FullWebView extends AppCompatActivity {
    private WebView webView;
    String URLS;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        URLS = getIntent().getStringExtra("url");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webview);
        // Returning true consumes long presses, so the WebView's default selection and context
        // menu never appear.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished load, same-site navigations included, so each new
                // page gets the two values again.
                webView.evaluateJavascript("javascript:window.appid='YOUR_APP_ID';window.appSecret='YOUR_APP_SECRET';", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // another scheme or another site opens outside, so only the opened site's pages reach the bridges
                if (url != null && ((!url.startsWith("http://") && !url.startsWith("https://"))
                        || !TextUtils.equals(request.getUrl().getHost(), Uri.parse(URLS).getHost()))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        FullWebView.this.finish();

                    } catch (Exception ex) {

                    }
                    return true;
                }
                return false;

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setAppCacheEnabled(true);
        // Page scripts reach these objects as window.runAndroid, window.runAndroid2 and
        // window.runAndroid3.
        webView.addJavascriptInterface(new JSInterface(), "runAndroid");
        webView.addJavascriptInterface(new JSInterface2(), "runAndroid2");
        webView.addJavascriptInterface(new JSInterface3(), "runAndroid3");
        webView.loadUrl(URLS);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume: ");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Runs whenever the activity leaves the foreground. If the page has no loadingPay
        // function, the only effect is a script error inside the page.
        webView.loadUrl("javascript:loadingPay()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. Only when there is none does the default handling
        // finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final class JSInterface {

        @JavascriptInterface
        public void closeView() {
            // Bridge methods are called on a WebView background thread, so WebView and finish
            // calls are posted to the UI thread.
            FullWebView.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        FullWebView.this.finish();
                    }
                }
            });

        }

    }


    private final class JSInterface3 {
        @JavascriptInterface
        public void goFullWebView(String msg) {
            Log.d("goFullWebView", "goFullWebView: " + msg);
            // Each call stacks a new FullWebView on top of this one, so pressing back returns
            // here. The new activity's allowed host is taken from msg.
            Intent intent = new Intent(FullWebView.this, FullWebView.class);
            intent.putExtra("url", msg);
            startActivity(intent);
        }
    }

    private final class JSInterface2 {

        @JavascriptInterface
        public void userdata(String userInfo) {
            FullWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("userInfo", "setUserInfo: " + userInfo.toString());
                    // The string is stored as is under the key "userInfo", replacing any earlier
                    // value. apply writes to disk in the background.
                    preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userInfo", userInfo.toString());
                    editor.apply();
                }
            });
        }
    }
}
