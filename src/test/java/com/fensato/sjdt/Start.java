/*
 * Shared helpers for the Robolectric tests, plus a runnable start. startApp brings up one local
 * ConfigServer, points App at it, lets Robolectric create App and waits for the settings. callPage
 * drives a page bridge method as the page would, and pressBack and link build key and link inputs.
 * main runs the start test.
 */
package com.fensato.sjdt;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalbetia.togetherad.core.TogetherAd;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * The start: runs the app in its host, Robolectric, with the config server stand-in on this machine, and prints what
 * the main screen holds. It asserts nothing. Run by `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Start {
    /**
     * Started once and kept in this field for every later startApp. Port 0 lets the system pick a
     * free port.
     */
    private static HttpServer server;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The config server's thread is never stopped and would keep the JVM running. The exit
        // ends it with 0 on success and 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the config server stand-in, points App at it, lets Robolectric create App and waits for the settings. */
    static App startApp() throws Exception {
        TogetherAd.INSTANCE.setPublicProviderRatio(Collections.emptyMap()); // the ad library starts unset, as in a new process
        if (server == null) server = ConfigServer.start(0);
        // Set before getApplication. With LazyLoad.ON, Robolectric creates App only on that first
        // call, so App sees this url when it starts.
        App.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/home/getconfig/";
        App app = (App) RuntimeEnvironment.getApplication();
        // Polls up to 100 times at 100 ms, about 10 s, for loadTime. It returns even if none came,
        // leaving the failure to the caller's checks.
        for (int i = 0; i < 100 && UTools.Congig2Str(app, "loadTime").isEmpty(); i++) Thread.sleep(100);
        return app;
    }

    /** Calls a method of a bridge that the page sees, as the page's JavaScript would, and runs what it posts. */
    static void callPage(WebView webView, String bridge, String method, String... args) throws Exception {
        Object object = shadowOf(webView).getJavascriptInterface(bridge);
        // Looks up the public method taking exactly args.length Strings. Any other signature
        // throws NoSuchMethodException.
        Method call = object.getClass().getMethod(method, Collections.nCopies(args.length, String.class).toArray(new Class<?>[0]));
        // WebView exposes only methods annotated @JavascriptInterface to the page, so an
        // unannotated one would work here but not there.
        assertTrue(method + " is hidden from the page", call.isAnnotationPresent(JavascriptInterface.class));
        // The bridge's class may be non-public, and invoking its public method through that class
        // then needs the access check switched off.
        call.setAccessible(true);
        call.invoke(object, (Object[]) args);
        // Runs whatever the call posted to the main thread, so its effects are visible when
        // callPage returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressBack(Activity activity) {
        // Both events are sent, as a real key sends them. Activity's default back handling tracks
        // the down event and acts on the up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A link that the page opens. */
    static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void start() throws Exception {
        App app = startApp();
        System.out.println("settings from " + App.configUrl + ": " + UTools.getADConfig(app));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        System.out.println("url loaded: " + page.getLastLoadedUrl());
        for (String name : new String[] {"runAndroid", "runAndroid2", "runAndroid3"}) {
            System.out.println("bridge " + name + ": " + page.getJavascriptInterface(name).getClass().getName());
        }
        // The WebView runs no page here, so the test reports the load as finished to see what the
        // screen sends the page next.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        System.out.println("when the page has loaded: " + page.getLastLoadedUrl());
        ViewGroup banner = activity.findViewById(R.id.bannerContainer);
        System.out.println("banner: " + (banner.getChildCount() == 0 ? "none" : ((TextView) banner.getChildAt(0)).getText())
                + ", " + banner.getLayoutParams().height + " px high at the bottom");
        System.out.println("web view: " + webView.getLayoutParams().height + " px high");
    }
}
