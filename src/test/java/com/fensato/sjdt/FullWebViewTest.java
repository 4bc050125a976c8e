/*
 * Robolectric tests of FullWebView, the screen opened with a url extra. They cover what it injects
 * when a page finishes, what its page bridges do, which links leave the app, and how closeView and
 * the back key walk the history. Each test opens a fresh screen through open().
 */
package com.fensato.sjdt;

import static com.fensato.sjdt.Start.callPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FullWebViewTest {
    private static final String URL = "https://example.com/pay";
    private ActivityController<FullWebView> controller;
    private FullWebView activity;
    private WebView webView;
    private ShadowWebView page;

    private void open() throws Exception {
        Intent intent = new Intent(Start.startApp(), FullWebView.class).putExtra("url", URL);
        // setup drives the activity through create, start and resume, so it has loaded the url
        // before the checks.
        controller = Robolectric.buildActivity(FullWebView.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        page = shadowOf(webView);
    }

    @Test
    public void bridgesInjectTheAppSaveTheUserOpenPagesAndPayOnPause() throws Exception {
        open();
        assertEquals(URL, page.getLastLoadedUrl());
        // Robolectric's WebView runs no page, so the test reports the finished page itself to
        // trigger the injected script.
        page.getWebViewClient().onPageFinished(webView, URL);
        assertTrue(page.getLastEvaluatedJavascript().contains("window.appid="));
        assertTrue(page.getLastEvaluatedJavascript().contains("window.appSecret="));

        // userdata stores its JSON argument as the user info, so isVIP now reads vip 1.
        callPage(webView, "runAndroid2", "userdata", "{\"name\":\"a\",\"vip\":1}");
        assertTrue(UTools.isVIP(activity));

        callPage(webView, "runAndroid3", "goFullWebView", "https://example.com/b");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWebView.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/b", next.getStringExtra("url"));

        controller.pause();
        assertEquals("javascript:loadingPay()", page.getLastLoadedUrl());
    }

    @Test
    public void linkOffTheOpenedSiteOpensOutsideAndClosesTheScreen() throws Exception {
        open();
        // false leaves the link to the WebView, so a link on the same site stays. true means the
        // screen handled the link itself by starting a view intent and, here, finishing.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, Start.link("https://example.com/next")));
        assertFalse(activity.isFinishing());
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, Start.link("mailto:help@example.com")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:help@example.com", view.getDataString());
        assertTrue(activity.isFinishing());
        // A site other than the opened one also goes outside, even after the screen is already
        // finishing.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, Start.link("https://other.example.org/")));
        assertEquals("https://other.example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeViewAndBackKeyGoBackInHistoryElseClose() throws Exception {
        open();
        // Three entries allow two steps back. The first closeView and the back key each take one,
        // and the second closeView finds no earlier page and closes the screen.
        page.pushEntryToHistory(URL);
        page.pushEntryToHistory(URL + "#2");
        page.pushEntryToHistory(URL + "#3");
        callPage(webView, "runAndroid", "closeView");
        Start.pressBack(activity);
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        callPage(webView, "runAndroid", "closeView");
        assertTrue(activity.isFinishing());
    }
}
