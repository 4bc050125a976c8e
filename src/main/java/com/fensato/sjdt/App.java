/*
 * On start, reads the stored "loadTime" config value and may fetch fresh config. When that value
 * is empty or UTools.isUpload accepts it, the app posts device and build details to configUrl in
 * the background and passes the reply to UTools.saveConfig. initAd is called separately with a
 * Context: it reads the object UTools.getADConfig returns, starts both ad providers from its "tt"
 * and "tx" blocks, maps each ad slot alias to its id, and sets how often each provider is picked.
 * configUrl is static and shared by every caller in the process.
 */
package com.fensato.sjdt;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.csj.TogetherAdCsj;
import com.zalbetia.togetherad.gdt.TogetherAdGdt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class App extends Application {
    static Boolean canShowAd;
    // The config server's address; the start and the tests point it at the stand-in on this machine.
    static String configUrl = "https://config.example/home/getconfig/";

    @Override
    public void onCreate() {
        super.onCreate();
        loadTime = UTools.Congig2Str(this, "loadTime");
        Log.d(TAG, "onCreate: " + loadTime);
        // The fetch runs when no load time is stored yet or when UTools.isUpload returns true for
        // the stored one; otherwise the config saved earlier is used as is.
        if (loadTime.isEmpty() || UTools.isUpload(loadTime))
            getAsyn();
    }

    String loadTime;
    private static final String TAG = "Test";

    /**
     * The call is enqueued, so the network work runs off the main thread and onCreate returns at
     * once. Both callbacks then run on OkHttp's worker thread, not the UI thread.
     */
    public void getAsyn() {
        String ch = UTools.getAppMetaDataString(this, "channel");
        String version = UTools.getLocalVersionName(this);
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("os", "android")
                .add("channel", ch)
                .add("version", version)
                .add("applicationId", getPackageName())
                .add("device", UTools.getUniquePsuedoID())
                .build();
        Request request = new Request.Builder().url(configUrl).post(body).build();
        //发送请求，获取响应
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure nothing is saved. loadTime stays as it was, so the next start retries
                // if the value still qualifies.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text and saved whatever the HTTP status, so an error
                // page would be stored as config too.
                String json = response.body().string();
                UTools.saveConfig(App.this, json);
            }
        });
    }

    /**
     * Both the "tt" and "tx" blocks must be present, because their fields are read without checks.
     */
    public static void initAd(Context context) {
        JSONObject configObj = UTools.getADConfig(context);

        JSONObject tt = configObj.getJSONObject("tt");
        JSONObject tx = configObj.getJSONObject("tx");

        // In each block, value1 goes to the provider's init. value2 to value5 become the splash,
        // banner, interstitial and reward ids, in that order.
        TogetherAdCsj.INSTANCE.init(
                context,
                AdProviderType.CSJ.getType(),
                tt.getString("value1"),
                context.getString(R.string.app_name)
        );

        TogetherAdGdt.INSTANCE.init(
                context,
                AdProviderType.GDT.getType(),
                tx.getString("value1")
        );
        // Each provider gets its own alias-to-id map, so one alias names the same kind of slot for
        // both providers.
        Map<String, String> csjIds = new HashMap<>();
        csjIds.put(TogetherAdAlias.AD_SPLASH, tt.getString("value2"));
        csjIds.put(TogetherAdAlias.AD_BANNER, tt.getString("value3"));
        csjIds.put(TogetherAdAlias.AD_INTER, tt.getString("value4"));
        csjIds.put(TogetherAdAlias.AD_REWARD, tt.getString("value5"));
        TogetherAdCsj.INSTANCE.setIdMapCsj(csjIds);
        Map<String, String> gdtIds = new HashMap<>();
        gdtIds.put(TogetherAdAlias.AD_SPLASH, tx.getString("value2"));
        gdtIds.put(TogetherAdAlias.AD_BANNER, tx.getString("value3"));
        gdtIds.put(TogetherAdAlias.AD_INTER, tx.getString("value4"));
        gdtIds.put(TogetherAdAlias.AD_REWARD, tx.getString("value5"));

        TogetherAdGdt.INSTANCE.setIdMapGDT(gdtIds);
        String tt_tx = UTools.Congig2Str(context, "ttORtx");
        int ttRatio;
        int txRatio;
        // ttORtx is the CSJ share out of 10; GDT gets the rest
        if (tt_tx.isEmpty()) {
            ttRatio = 5;
            txRatio = 5;
        } else {
            ttRatio = Integer.parseInt(tt_tx);
            txRatio = 10 - ttRatio;
        }

        Map<String, Integer> ratios = new HashMap<>();
        ratios.put(AdProviderType.GDT.getType(), txRatio);
        ratios.put(AdProviderType.CSJ.getType(), ttRatio);
        // The ratio keys are the same provider type strings passed to the two init calls.
        TogetherAd.INSTANCE.setPublicProviderRatio(ratios);
    }

}
