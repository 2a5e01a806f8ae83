/*
 * Starts the ad SDK and reports the outcome to one callback. init builds the SDK config once,
 * reading the app ID from AdConfig and the personalised-ads flag from the ADNotice preferences,
 * and keeps the init result in initialized. It then either starts the SDK or reports success at
 * once if the SDK is already ready. isReady and getAdManager serve the splash and banner loaders
 * afterwards, and setAdOpen persists the flag and pushes it to the running SDK.
 */
package com.bramerel.synthesis.diy.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc 仅负责广告 SDK 的初始化与启动，不处理广告展示逻辑
 */
public class AdSdkInitializer {
    /**
     * Holds TTAdSdk.init's result; a false result leaves it false, so the next init call tries
     * again.
     */
    private static boolean initialized;

    /**
     * AdConfig.getAppId is read here, so a server-supplied ID must be set before the first init.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(isAdOpen()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    // Each permission hook returns false, so the SDK is told not to use phone
                    // state, Android ID, external storage writes or alist.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .build();
    }

    private static void initAndStart(TTAdSdk.Callback callback) {
        if (!initialized) {
            initialized = TTAdSdk.init(App.getInstance(), buildConfig());
        }
        startWithCallback(callback);
    }

    private static void startWithCallback(final TTAdSdk.Callback initCallback) {
        // When the SDK is already ready the callback fires synchronously and start is not called
        // again; a null callback is allowed on every path.
        if (TTAdSdk.isSdkReady()) {
            if (initCallback != null) {
                initCallback.success();
            }
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (initCallback != null) {
                    initCallback.success();
                }

            }

            @Override
            public void fail(int code, String msg) {
                if (initCallback != null) {
                    initCallback.fail(code, msg);
                }

            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static String buildPersonalAdsData(boolean personalAds) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            // Example: true gives [{"name":"personal_ads_type","value":"1"}] and false gives value
            // 0; a JSON error is printed and an empty string returned.
            jsonObject.put("value", personalAds ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAdOpen() {
        SharedPreferences sp = App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // Defaults to true when the preference has never been written.
        return sp.getBoolean("isOpen", true);
    }

    /**
     * 初始化并启动 SDK
     */
    public static void init(TTAdSdk.Callback callback) {
        initAndStart(callback);
    }

    /**
     * SDK 是否已初始化且就绪
     */
    public static boolean isReady() {
        // Both the local init flag and the SDK's own readiness must hold.
        return initialized && TTAdSdk.isSdkReady();
    }

    public static Boolean isSpecialChannel() {
        String channelName = App.getInstance().getString(R.string.channel);
        return "vivo".equals(channelName)
                || "xiaomi".equals(channelName)
                || "baidu".equals(channelName);
    }

    /**
     * 设置广告开关，同步更新 SDK 数据
     */
    public static void setAdOpen(boolean isOpen) {
        final SharedPreferences sp =
                App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // apply writes the preference asynchronously; the update config carries only the
        // personalised-ads data.
        sp.edit().putBoolean("isOpen", isOpen).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(isOpen))
                .build());
    }
}
