/* Plain stand-in for Huawei HMS account sign-in: HMS is not on this machine, so sign-in fails. */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    /** HMS status code: the HMS core is not installed. */
    private static final int HMS_NOT_INSTALLED = 8002;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * Ignores the intent and always fails, unlike HMS, which parses the sign-in result.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent intent) {
        return Task.failed(new ApiException(HMS_NOT_INSTALLED));
    }
}
