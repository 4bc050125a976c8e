/*
 * Robolectric tests of UTools and of App's settings fetch and initAd. Each test gets the app from
 * Start.startApp, which waits for the served settings, then overwrites them with saveConfig or
 * writes user info with saveUser.
 */
package com.fensato.sjdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.csj.TogetherAdCsj;
import com.zalbetia.togetherad.gdt.TogetherAdGdt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppTest {
    /**
     * Two objects of five ids each, written without braces, so callers can wrap them alone or
     * after other fields.
     */
    static final String IDS = "\"tt\":{\"value1\":\"51\",\"value2\":\"52\",\"value3\":\"53\",\"value4\":\"54\",\"value5\":\"55\"},"
            + "\"tx\":{\"value1\":\"11\",\"value2\":\"12\",\"value3\":\"13\",\"value4\":\"14\",\"value5\":\"15\"}";

    static void saveUser(Context context, String json) {
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userInfo", json).apply();
    }

    @Test
    public void startFetchesTheSettings() throws Exception {
        App app = Start.startApp();
        assertEquals("1", UTools.Congig2Str(app, "is_show"));
        assertEquals("5100001", UTools.getADConfig(app).getJSONObject("tt").getString("value1"));
    }

    @Test
    public void noSecondFetchWhileTheSettingsAreFresh() throws Exception {
        App app = Start.startApp();
        String loadTime = UTools.Congig2Str(app, "loadTime");
        Thread.sleep(20);
        // The 20 ms pause makes any new save carry another loadTime, and the one-second wait lets
        // a second fetch finish before the check.
        app.onCreate();
        Thread.sleep(1000);
        assertEquals(loadTime, UTools.Congig2Str(app, "loadTime"));
        // isUpload compares now minus loadTime with 86,400,000 ms. A day less a minute gives
        // 86,340,000, which is too recent; a full day is due.
        assertFalse(UTools.isUpload(String.valueOf(System.currentTimeMillis() - 24 * 3600_000L + 60_000)));
        assertTrue(UTools.isUpload(String.valueOf(System.currentTimeMillis() - 24 * 3600_000L)));
    }

    @Test
    public void initAdHandsTheIdsAndTheRatioToTheAdLibrary() throws Exception {
        App app = Start.startApp();
        App.initAd(app);
        assertEquals(Map.of("csj", 7, "gdt", 3), TogetherAd.INSTANCE.getPublicProviderRatio());
        assertEquals("945100003", TogetherAdCsj.INSTANCE.getIdMapCsj().get("ad_banner"));
        assertEquals("4200004", TogetherAdGdt.INSTANCE.getIdMapGDT().get("ad_inter"));

        // saveConfig replaces the whole stored object, so only the two id groups and loadTime
        // remain for this initAd.
        UTools.saveConfig(app, "{" + IDS + "}");
        App.initAd(app);
        assertEquals(Map.of("csj", 5, "gdt", 5), TogetherAd.INSTANCE.getPublicProviderRatio());
    }

    @Test
    public void saveConfigKeepsTheSettingsWhenTheAnswerIsNoJsonObject() throws Exception {
        App app = Start.startApp();
        // Neither answer is a JSON object, so both saves are expected to leave the fetched
        // settings in place.
        UTools.saveConfig(app, "<html>502 Bad Gateway</html>");
        UTools.saveConfig(app, "[1, 2]");
        assertEquals("1", UTools.Congig2Str(app, "is_show"));
    }

    @Test
    public void adsShowOnlyWhenTheSettingsAllowAndTheUserIsNoVip() throws Exception {
        App app = Start.startApp();
        assertTrue(UTools.canShowAD(app));
        saveUser(app, "{\"vip\":0}");
        assertTrue(UTools.canShowAD(app));
        saveUser(app, "{\"vip\":1}");
        assertFalse(UTools.canShowAD(app));
        // getIntValue gives 0 for a missing vip, so here only is_show makes the next check false.
        saveUser(app, "{}");
        UTools.saveConfig(app, "{\"is_show\":\"0\"}");
        assertFalse(UTools.canShowAD(app));
    }

    @Test
    public void adProbabilityFollowsTheSetting() throws Exception {
        App app = Start.startApp();
        // nextInt(100) gives 0 to 99. So a setting of 0 never passes, 100 always does, and no
        // setting always passes.
        UTools.saveConfig(app, "{\"probability\":\"0\"}");
        assertFalse(UTools.adProbability(app));
        UTools.saveConfig(app, "{\"probability\":\"100\"}");
        assertTrue(UTools.adProbability(app));
        UTools.saveConfig(app, "{}");
        assertTrue(UTools.adProbability(app));
    }
}
