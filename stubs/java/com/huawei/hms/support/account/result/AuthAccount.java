/* Plain stand-in for Huawei HMS account sign-in: HMS is not on this machine, so sign-in fails. */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    public String getDisplayName() {
        return "";
    }

    public String getOpenId() {
        return "";
    }
}
