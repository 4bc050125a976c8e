/*
 * Robolectric tests of MainActivity, the full-screen host of the bundled web app. They cover what
 * it loads and tells the page, the bottom banner and how the web view yields room to it, the
 * interstitial shown for articles, image previews, and links and the back key. start() fetches
 * settings through Start.startApp and can replace them before the screen is created.
 */
package com.fensato.sjdt;

import static com.fensato.sjdt.Start.callPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityTest {
    private App app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView page;

    private void start(String settings) throws Exception {
        app = Start.startApp();
        // Saved after the fetch and before the activity is built, so these settings, not the
        // served ones, are what the screen starts with. saveConfig replaces all of them.
        if (settings != null) UTools.saveConfig(app, settings);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        page = shadowOf(webView);
    }

    /**
     * The display's real size, system bars included. With the full-screen flag, the web view plus
     * the banner are expected to fill it.
     */
    private int fullHeight() {
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        return real.y;
    }

    private ViewGroup banner() {
        return activity.findViewById(R.id.bannerContainer);
    }

    @Test
    public void mainScreenShowsTheLocalWebAppAndTellsItAboutAds() throws Exception {
        start(null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
        // Throws unless the app bundles index.html, the page the screen loaded.
        activity.getAssets().open("index.html").close();
        for (String bridge : new String[] {"runAndroid", "runAndroid2", "runAndroid3"}) {
            assertNotNull(bridge, page.getJavascriptInterface(bridge));
        }
        // The page does not run here, so the test reports it finished. The screen then tells it
        // setAD(1), or setVIP(1) once the user is VIP.
        page.getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
        assertEquals("javascript:setAD(1)", page.getLastLoadedUrl());
        AppTest.saveUser(app, "{\"vip\":1}");
        page.getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
        assertEquals("javascript:setVIP(1)", page.getLastLoadedUrl());
    }

    @Test
    public void bannerSitsAtTheBottomUntilItIsClosedOrFails() throws Exception {
        start(null);
        assertTrue(((TextView) banner().getChildAt(0)).getText().toString().startsWith("AD "));
        int bannerHeight = banner().getLayoutParams().height;
        assertTrue(bannerHeight > 0);
        // The web view takes the height left above the banner, within one pixel for rounding.
        assertEquals(fullHeight() - bannerHeight, webView.getLayoutParams().height, 1);
        banner().getChildAt(0).performClick();
        assertEquals(0, banner().getChildCount());
        assertEquals(fullHeight(), webView.getLayoutParams().height);

        // The regex blanks every value1 id, so "value1":"51" becomes "value1":"". With those
        // empty, the test expects no banner and a full-height web view.
        start("{\"is_show\":\"1\"," + AppTest.IDS.replaceAll("\"value1\":\"\\d+\"", "\"value1\":\"\"") + "}");
        assertEquals(0, banner().getChildCount());
        assertEquals(fullHeight(), webView.getLayoutParams().height);
    }

    @Test
    public void articleShowsTheInterstitialAndItLoadsAgainAfterClose() throws Exception {
        start(null);
        callPage(webView, "runAndroid2", "artciles");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // dismiss posts the dismiss listener to the main looper, so idling runs it and the
        // interstitial loads again.
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        callPage(webView, "runAndroid2", "artciles");
        // A new dialog must show, not the dismissed one again.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noInterstitialWhenProbabilityIsZeroOrAdsCameAfterTheStart() throws Exception {
        // A probability of 0 makes UTools.adProbability false, so no interstitial appears even
        // with ads on and ids set.
        start("{\"is_show\":\"1\",\"probability\":\"0\"," + AppTest.IDS + "}");
        callPage(webView, "runAndroid2", "artciles");
        assertEquals(null, ShadowDialog.getLatestDialog());

        start("{\"is_show\":\"0\"}");
        // Ads turned on only after the screen was created must not bring an interstitial.
        UTools.saveConfig(app, "{\"is_show\":\"1\"," + AppTest.IDS + "}");
        callPage(webView, "runAndroid2", "artciles");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showPicShowsTheAssetImageAndLogsABadPath() throws Exception {
        start("{}");
        // A path with no such asset must show no dialog.
        callPage(webView, "runAndroid", "showPic", "/img/nothing.png");
        assertEquals(null, ShadowDialog.getLatestDialog());
        callPage(webView, "runAndroid", "showPic", "/img/pic.png");
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView image = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void goFullWebViewOpensTheWebPageScreen() throws Exception {
        start(null);
        callPage(webView, "runAndroid3", "goFullWebView", "https://example.com/a");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWebView.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/a", next.getStringExtra("url"));
    }

    @Test
    public void vipUserLosesTheAdsOnResume() throws Exception {
        start(null);
        AppTest.saveUser(app, "{\"vip\":1}");
        // Pausing and resuming makes the screen look at the user again. The banner goes, the web
        // view regains full height and the page hears setVIP(1).
        controller.pause().resume();
        assertEquals(0, banner().getChildCount());
        assertEquals(fullHeight(), webView.getLayoutParams().height);
        assertEquals("javascript:setVIP(1)", page.getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackInTheWebViewElseLeaves() throws Exception {
        start(null);
        // Two entries allow one step back. The second back key, with no earlier page, leaves the
        // screen.
        page.pushEntryToHistory("file:///android_asset/index.html");
        page.pushEntryToHistory("file:///android_asset/index.html#article");
        Start.pressBack(activity);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        Start.pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkOfAnotherSchemeOpensOutside() throws Exception {
        start(null);
        // true means a link of another scheme is handled by starting a view intent. false for
        // https keeps the link in the web view.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, Start.link("tel:10086")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, Start.link("https://example.com/")));
    }
}
