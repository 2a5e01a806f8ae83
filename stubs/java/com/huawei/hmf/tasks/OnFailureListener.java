/* Plain stand-in for Huawei HMS account sign-in: HMS is not on this machine, so sign-in fails. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
