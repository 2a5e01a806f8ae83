/*
 * Wraps the NetEase one-tap login SDK behind an eagerly built singleton. prefetchMobileNumber asks
 * the SDK for this phone's number, and each SDK callback builds a fresh MobileLoginModel. publish
 * stores that model in a field and also posts it to a LiveData, so callers can either read the
 * latest result at once or observe it. onePassLogin and quitAuthActivity pass straight through to
 * the SDK, and every call fetches the SDK object anew through quickLogin with the application
 * context.
 */
package com.bramerel.synthesis.diy.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.loginAndVip.model.MobileLoginModel;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * NetEase one-tap login: fetches this phone's number ahead of time, then the login token.
 */
public final class QuickLoginManager {
    private static final QuickLoginManager INSTANCE = new QuickLoginManager();
    private final MutableLiveData<MobileLoginModel> mobileLiveData = new MutableLiveData<>();
    /**
     * The last published result, for callers that read it directly instead of observing; it starts
     * as an empty model, and reset puts an empty one back.
     */
    private MobileLoginModel mobileLoginModel = new MobileLoginModel();

    private QuickLoginManager() {
    }

    public static QuickLoginManager getInstance() {
        return INSTANCE;
    }

    private static QuickLogin quickLogin() {
        return QuickLogin.getInstance(App.getInstance(), "YOUR_YIDUN_BUSINESS_ID");
    }

    /** Each prefetch result: isPrefetchResult with the token and number, or the SDK's message. */
    public LiveData<MobileLoginModel> getMobileLiveData() {
        return mobileLiveData;
    }

    public MobileLoginModel getMobileLoginModel() {
        return mobileLoginModel;
    }

    public void prefetchMobileNumber() {
        quickLogin().prefetchMobileNumber(new QuickLogin.PreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // A fresh model on each result, so a value that observers already hold is never
                // changed afterwards.
                MobileLoginModel model = new MobileLoginModel();
                model.setToken(YDToken);
                model.setMobile(mobileNumber);
                model.setPrefetchResult(true);
                publish(model);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // The error model carries only the SDK's message; the token passed to this
                // callback is not kept, and isPrefetchResult is left unset.
                MobileLoginModel model = new MobileLoginModel();
                model.setMsg(msg);
                publish(model);
            }
        });
    }

    /**
     * The field is set before posting, so getMobileLoginModel returns the new model even before
     * observers run; postValue hands the value to the main thread, and if several posts come
     * before it is delivered, observers see only the latest one.
     */
    private void publish(MobileLoginModel model) {
        mobileLoginModel = model;
        mobileLiveData.postValue(model);
    }

    public void onePassLogin(QuickLoginTokenListener listener) {
        quickLogin().onePass(listener);
    }

    public void quitAuthActivity() {
        quickLogin().quitActivity();
    }

    public void reset() {
        // Only the field is replaced and nothing is posted, so the LiveData keeps the old result
        // and a later observer still receives it.
        mobileLoginModel = new MobileLoginModel();
    }
}
