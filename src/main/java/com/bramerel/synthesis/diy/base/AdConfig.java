package com.bramerel.synthesis.diy.base;

import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.R;

public class AdConfig {
    /**
     * Placeholder IDs stay in use until LauncherActivity copies server values in through the
     * setters.
     */
    private static String appId = "YOUR_AD_APP_ID";         // 应用码

    private static String splashCodeId = "YOUR_SPLASH_CODE_ID"; // 开屏广告
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID"; // 横幅广告
    /**
     * Overwritten from the server config; BaseAdActivity treats value 5 as banners disabled.
     */
    public static int adMode = 1; //广告模式
    public static  boolean adEnabled = true;
    /**
     * Set when the server, the channel version check, SDK init failure or an empty splash code ID
     * disables ads, and after a VIP purchase.
     */
    public static boolean adClosed = false;
    public static boolean splashAdEnabled = true;

    /**
     * 是否华为渠道
     */
    public static boolean isHuawei() {
        String channelName = App.getInstance().getString(R.string.channel);
        return "huawei".equals(channelName);
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    /**
     * Accepts the value but stores nothing; there is no getter for it.
     */
    public static void setVideoCodeId(String videoCodeId) {
    }

    public static void setDialogCodeId(String dialogCodeId) {
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }
}
