/* Plain stand-in for the NetEase one-tap login SDK: the phone number cannot be fetched here. */
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public final class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();

    public interface PreMobileListener {
        void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

        void onGetMobileNumberError(String YDToken, String msg);
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return INSTANCE;
    }

    /**
     * Always reports an error with empty strings, as onePass also does, unlike the NetEase SDK,
     * which asks the carrier for the number.
     */
    public void prefetchMobileNumber(PreMobileListener listener) {
        listener.onGetMobileNumberError("", "");
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", "");
    }

    public void quitActivity() {
    }
}
