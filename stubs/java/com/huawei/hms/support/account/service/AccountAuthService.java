/* Plain stand-in for Huawei HMS account sign-in: HMS is not on this machine, so sign-in fails. */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    /**
     * Always fails here; HMS signs in without UI when it can.
     */
    public Task<AuthAccount> silentSignIn() {
        return Task.failed(new IllegalStateException("HMS core is not installed"));
    }

    public Intent getSignInIntent() {
        return new Intent();
    }
}
