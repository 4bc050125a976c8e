package com.fensato.sjdt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

public class UTools {
    private static final String CONFIG = "config";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Saves the config server's answer, a JSON object, with loadTime: when it was saved. */
    public static void saveConfig(Context context, String body) {
        JSONObject config = parse(body);
        if (config == null) return;
        config.put("loadTime", String.valueOf(System.currentTimeMillis()));
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit()
                .putString(CONFIG, config.toJSONString()).apply();
    }

    public static JSONObject getADConfig(Context context) {
        JSONObject config = parse(context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(CONFIG, null));
        return config == null ? new JSONObject() : config;
    }

    /** The saved setting under key, or "" when there is none. */
    public static String Congig2Str(Context context, String key) {
        String value = getADConfig(context).getString(key);
        return value == null ? "" : value;
    }

    /** The settings are fetched again once they are a day old. */
    public static boolean isUpload(String loadTime) {
        return System.currentTimeMillis() - Long.parseLong(loadTime) >= DAY;
    }

    /** The user info that FullWebView's userdata() saves says vip 1. */
    public static boolean isVIP(Context context) {
        JSONObject user = parse(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userInfo", null));
        return user != null && user.getIntValue("vip") == 1;
    }

    public static boolean canShowAD(Context context) {
        return Congig2Str(context, "is_show").equals("1") && !isVIP(context);
    }

    /** True with the chance in percent that the setting probability gives; always when it is absent. */
    public static boolean adProbability(Context context) {
        String probability = Congig2Str(context, "probability");
        return probability.isEmpty() || new Random().nextInt(100) < Integer.parseInt(probability);
    }

    public static Object getAppInfo(Context context, String name) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppMetaDataString(Context context, String name) {
        Object value = getAppInfo(context, name);
        return value == null ? "" : value.toString();
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** An id of this device from android.os.Build's fields: needs no permission and never changes. */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return new UUID(device.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : JSON.parseObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
