package com.bramerel.synthesis.diy.account;

/**
 * Service settings: the Umeng key (the ad config may replace it) and the customer-service QQ number.
 */
public final class ServiceConfig {
    public static String appKey = "YOUR_UMENG_APP_KEY";
    /** True once serviceQq holds a number. */
    public static boolean loaded;
    public static String serviceQq = "";

    private ServiceConfig() {
    }

    /** This version's backend has no customer-service endpoint, so serviceQq keeps its value. */
    public static void fetchServiceQq() {
    }

    /** Text for a Huawei account sign-in status code. */
    public static String getErrorMessage(int statusCode) {
        return "错误码：" + statusCode;
    }
}
