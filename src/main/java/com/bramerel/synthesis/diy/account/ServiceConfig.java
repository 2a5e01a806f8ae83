package com.bramerel.synthesis.diy.account;

import com.google.gson.JsonObject;

import rxhttp.wrapper.param.RxHttp;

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

    /** Asks the backend (api/getServiceQq) for the number; a failed request leaves serviceQq as it is. */
    public static void fetchServiceQq() {
        // There is no observeOn here, so both fields are written on whichever thread delivers the
        // reply.
        RxHttp.postForm("api/getServiceQq")
                .add("appid", "YOUR_APP_ID")
                .asClass(JsonObject.class)
                .subscribe(reply -> {
                    // Only code 200 writes the number. Any other code leaves serviceQq and loaded
                    // untouched.
                    if (reply.get("code").getAsInt() == 200) {
                        serviceQq = reply.get("data").getAsString();
                        loaded = true;
                    }
                }, error -> {
                });
    }

    /** Text for a Huawei account sign-in status code. */
    public static String getErrorMessage(int statusCode) {
        return "错误码：" + statusCode;
    }
}
