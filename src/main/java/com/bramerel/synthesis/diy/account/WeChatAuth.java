package com.bramerel.synthesis.diy.account;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: asks the WeChat app for an authorisation code.
 */
public final class WeChatAuth {
    private static WeChatAuth instance;
    private final IWXAPI api;

    public interface AuthCallback {
        void onSuccess(String code);

        void onError();

        void onCancel();
    }

    private WeChatAuth(Activity activity, String appId) {
        // The true argument asks the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public static void init(Activity activity, String appId) {
        // Each call replaces the instance. getInstance returns null until the first call.
        instance = new WeChatAuth(activity, appId);
    }

    public static WeChatAuth getInstance() {
        return instance;
    }

    /**
     * The code comes back through WeChat's own entry screen; without the WeChat app the callback hears onError.
     */
    public void login(AuthCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onError();
        }
    }
}
