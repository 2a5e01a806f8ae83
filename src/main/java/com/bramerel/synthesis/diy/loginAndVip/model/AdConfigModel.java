/*
 * Holds the backend's ad configuration and has only getters, with no setters or constructor, so
 * values are filled in by a reflection-based JSON reader. A key missing from the reply leaves an
 * int at 0 and a String at null; for a bare {code} reply, only code is set.
 */
package com.bramerel.synthesis.diy.loginAndVip.model;

/**
 * Ad configuration for the package; also read as a bare {code} reply. The channel fields hold the version whose
 * ads are closed on that channel.
 */
public class AdConfigModel {
    /**
     * The reply code, and the only field a bare {code} reply fills.
     */
    private int code;
    private int status;
    private String adAppId;
    private String splashCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    /**
     * The channel fields hold version strings, one for each store channel; when a key is missing,
     * the value is null.
     */
    private String oppo;
    private String huawei;
    private String vivo;
    private String xiaomi;
    private String honor;
    private String three;
    private String tencent;
    private String baidu;
    /**
     * These flags are ints, so a key missing from the reply reads as 0.
     */
    private int closeAd;
    private int vacationNormal;
    private int adGeneralMode;
    private int isShowSplashAd;
    private String umengId;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getOppo() {
        return oppo;
    }

    public String getHuawei() {
        return huawei;
    }

    public String getVivo() {
        return vivo;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public String getHonor() {
        return honor;
    }

    public String getThree() {
        return three;
    }

    public String getTencent() {
        return tencent;
    }

    public String getBaidu() {
        return baidu;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public String getUmengId() {
        return umengId;
    }
}
