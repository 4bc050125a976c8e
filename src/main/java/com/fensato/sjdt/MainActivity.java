/*
 * Home screen: loads the bundled index.html in a full-screen WebView and exposes three JavaScript
 * bridges. The bridges preview a bundled image, show an interstitial ad, and open FullWebView for
 * a URL. When UTools.canShowAD allows ads, onCreate sets up the providers through App.initAd, then
 * starts a bottom banner and preloads an interstitial. bannerAdHeight, in dp, links the banner to
 * the page size: setWebViewHeight shrinks the WebView by it, and every close or failure path
 * resets it to 0 first. Each resume calls removeAllAD, which tears the ads down and tells the page
 * setVIP(1) once ads are no longer allowed.
 */
package com.fensato.sjdt;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cc.shinichi.library.ImagePreview;

import com.zalbetia.togetherad.core.helper.AdHelperBanner;
import com.zalbetia.togetherad.core.helper.AdHelperInter;
import com.zalbetia.togetherad.core.helper.AdHelperReward;
import com.zalbetia.togetherad.core.listener.BannerListener;
import com.zalbetia.togetherad.core.listener.InterListener;
import com.zalbetia.togetherad.core.listener.RewardListener;

public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private boolean hasGotToken = false;
    private WebView webView;
    private int bannerAdHeight;
    private AlertDialog.Builder alertDialog;
    private AdHelperReward adHelperReward;
    AdHelperInter adHelperInter;
    String appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfo = UTools.getAppInfo(this, "channel").toString();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        alertDialog = new AlertDialog.Builder(this);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only non-http(s) schemes leave the app. Unlike FullWebView, links to other hosts
                // load in place. true is returned even when startActivity fails, so the WebView
                // never tries to load the scheme itself.
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);

                    } catch (Exception ex) {

                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked after every load: when the config value "is_show" is "1", the page is
                // told setAD(1). The VIP call is only reached inside that branch.
                if (UTools.Congig2Str(MainActivity.this, "is_show").equals("1")) {
                    webView.loadUrl("javascript:setAD(1)");
                    if (UTools.isVIP(MainActivity.this)) webView.loadUrl("javascript:setVIP(1)");

                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setAppCacheEnabled(true);
        webView.addJavascriptInterface(new JSInterface(), "runAndroid");
        webView.addJavascriptInterface(new JSInterface2(), "runAndroid2");
        webView.addJavascriptInterface(new JSInterface3(), "runAndroid3");
        webView.loadUrl("file:///android_asset/index.html");
        // initAd must run before the helpers are built, because they look up slot ids by the
        // aliases registered there.
        if (UTools.canShowAD(MainActivity.this)) {
            App.initAd(this);
            showBannerAd();
            showInter();
        }
    }

    public void showADs() {
        // The ad shows only when all three hold: showInter has built the helper, ads are still
        // allowed, and the probability check passes. Otherwise the page's request does nothing.
        if (adHelperInter != null && UTools.canShowAD(MainActivity.this) && UTools.adProbability(MainActivity.this)) {
            adHelperInter.show();
        }
    }

    private final class JSInterface2 {
        @JavascriptInterface
        public void artciles() {

            // Bridge calls arrive off the UI thread, and showing an ad needs the UI thread.
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showADs();
                }
            });


        }

    }

    private final class JSInterface {

        @JavascriptInterface
        public void showPic(String imgUrl) {
            Log.d("imgUrl", "showPic: " + imgUrl);
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override

                public void run() {
                    // Any failure while opening the preview is only logged, so a bad path from the
                    // page cannot crash the activity.
                    try {
                        ImagePreview.getInstance()
                                .setContext(MainActivity.this)
                                .setImage("file:///android_asset" + imgUrl)
                                .setShowDownButton(false)
                                .start();
                    } catch (Exception e) {
                        Log.d("bitmap", "run: " + e);
                    }


                }
            });

        }
    }

    private final class JSInterface3 {
        @JavascriptInterface
        public void goFullWebView(String msg) {
            Intent intent = new Intent(MainActivity.this, FullWebView.class);
            intent.putExtra("url", msg);
            // msg is passed on unchanged as the "url" extra. FullWebView then treats that URL's
            // host as the only one it keeps in-app.
            startActivity(intent);
        }
    }


    /**
     * Uses the full physical screen size, then subtracts the banner height converted from dp back
     * to px. With bannerAdHeight at 0, the WebView gets the whole real height.
     */
    private void setWebViewHeight() {
        Point realSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(realSize);
        webView.setLayoutParams(new FrameLayout.LayoutParams(realSize.x, realSize.y - UTools.dip2px(MainActivity.this, bannerAdHeight)));
    }

    private void showInter() {
        // After a close, or a failure from one provider, the interstitial is loaded again so the
        // next showADs finds one ready. onAdFailedAll does not reload.
        adHelperInter = new AdHelperInter(this, TogetherAdAlias.AD_INTER, new InterListener() {
            @Override
            public void onAdStartRequest(@NonNull String s) {

            }

            @Override
            public void onAdLoaded(@NonNull String s) {

            }

            @Override
            public void onAdExpose(@NonNull String s) {

            }

            @Override
            public void onAdClose(@NonNull String s) {
                adHelperInter.load();

            }


            @Override
            public void onAdFailedAll() {

            }

            @Override
            public void onAdFailed(@NonNull String s, @NonNull String s1) {
                adHelperInter.load();

            }

            @Override
            public void onAdClicked(@NonNull String s) {

            }
        });
        adHelperInter.load();
    }

    private void showReward() {
        // When a reward is verified, the page's localStorage key fyCount is set to "100". After
        // each close the reward ad is loaded again.
        adHelperReward = new AdHelperReward(this, TogetherAdAlias.AD_REWARD, new RewardListener() {
            @Override
            public void onAdStartRequest(@NonNull String s) {

            }

            @Override
            public void onAdLoaded(@NonNull String s) {

            }

            @Override
            public void onAdExpose(@NonNull String s) {

            }

            @Override
            public void onAdFailed(@NonNull String s, @NonNull String s1) {

            }

            @Override
            public void onAdFailedAll() {

            }

            @Override
            public void onAdClicked(@NonNull String s) {

            }

            @Override
            public void onAdClose(@NonNull String s) {
                adHelperReward.load();
                Log.d("reawed", "onAdClose: " + s);
            }

            @Override
            public void onAdShow(@NonNull String s) {

            }

            @Override
            public void onAdVideoCached(@NonNull String s) {

            }

            @Override
            public void onAdVideoComplete(@NonNull String s) {

            }

            @Override
            public void onAdRewardVerify(@NonNull String s) {


                webView.loadUrl("javascript:localStorage.setItem('fyCount','100')");
            }
        });
        adHelperReward.load();
    }


    private void showBannerAd() {
        Point realSize = new Point();
        ViewGroup BannerView = findViewById(R.id.bannerContainer);
        getWindowManager().getDefaultDisplay().getSize(realSize);
        // Banner height is the app-area width divided by 7.2. For example, 1080 px wide gives 150
        // px tall, and bannerAdHeight keeps that value converted to dp.
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(realSize.x, Math.round(realSize.x / 7.2f));
        bannerLayoutParams.gravity = Gravity.BOTTOM;
        bannerAdHeight = UTools.px2dip(MainActivity.this, Math.round(realSize.x / 7.2f));
        BannerView.setLayoutParams(bannerLayoutParams);
        AdHelperBanner.INSTANCE.show(this, TogetherAdAlias.AD_BANNER, BannerView, new BannerListener() {
            @Override
            public void onAdStartRequest(@NonNull String s) {

            }

            @Override
            public void onAdLoaded(@NonNull String s) {
            }

            @Override
            public void onAdExpose(@NonNull String s) {
                // The WebView shrinks only when the banner is actually exposed, not when it is
                // requested, so a banner that never loads leaves no blank strip.
                setWebViewHeight();
                Log.d("onAdExpose", "onAdExpose: " + BannerView.getHeight());
            }

            @Override
            public void onAdClose(@NonNull String s) {
                // With the height at 0, setWebViewHeight gives the page the full screen again. The
                // two failure callbacks below do the same.
                bannerAdHeight = 0;
                setWebViewHeight();
                Log.d("onAdClose", "onAdClose: " + BannerView.getHeight());
            }

            @Override
            public void onAdFailedAll() {
                bannerAdHeight = 0;
                setWebViewHeight();
                Log.d("onAdFailedAll", "onAdFailedAll: " + BannerView.getHeight());
            }

            @Override
            public void onAdFailed(@NonNull String s, @NonNull String s1) {
                bannerAdHeight = 0;
                setWebViewHeight();
                Log.d("onAdFailed", "onAdFailed: " + BannerView.getHeight());
            }

            @Override
            public void onAdClicked(@NonNull String s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHelperInter != null) adHelperInter.destroy();
        // A nonzero bannerAdHeight marks a banner that is still showing, so the banner is
        // destroyed only in that case.
        if (bannerAdHeight != 0) {
            bannerAdHeight = 0;
            setWebViewHeight();
            AdHelperBanner.INSTANCE.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception during removal is printed, and the resume carries on.
            removeAllAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void removeAllAD() {
        // Acts only once canShowAD returns false. The interstitial helper is destroyed but not set
        // to null, and it is canShowAD that then stops showADs from using it. Resetting
        // bannerAdHeight to 0 makes onDestroy skip a second banner destroy.
        if (!UTools.canShowAD(MainActivity.this)) {
            if (adHelperInter != null) adHelperInter.destroy();
            if (bannerAdHeight > 0) {
                AdHelperBanner.INSTANCE.destroy();
                bannerAdHeight = 0;
                setWebViewHeight();
            }
            // The page is told setVIP(1) on every resume while ads stay disallowed, not only the
            // first time.
            this.webView.loadUrl("javascript:setVIP(1)");

        }
    }

}
