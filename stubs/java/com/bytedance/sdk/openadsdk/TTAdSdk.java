/* Plain stand-in for the ByteDance (Pangle) ad SDK: no ads are served here; initialisation fails, so the
   app goes on without ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig config) {
        return false;
    }

    public static boolean isSdkReady() {
        return false;
    }

    /**
     * Fails at once, before start() returns.
     */
    public static void start(Callback callback) {
        callback.fail(-1, "ad SDK not available");
    }

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative();
    }

    public static void updateAdConfig(TTAdConfig config) {
    }
}
