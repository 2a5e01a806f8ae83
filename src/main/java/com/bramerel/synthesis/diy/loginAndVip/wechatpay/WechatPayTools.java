package com.bramerel.synthesis.diy.loginAndVip.wechatpay;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat app payment.
 */
public final class WechatPayTools {
    private WechatPayTools() {
    }

    /**
     * The pay result comes back through WeChat's own entry screen; without the WeChat app the listener hears
     * state 1.
     */
    public static void doWXPay(Context context, String appId, String payReqJson, OnRequestListener listener) {
        // false turns off the SDK's signature check for this app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            // The listener hears this at once, before any request reaches WeChat.
            listener.onCallback(1, "未安装微信或微信版本过低");
        }
    }
}
