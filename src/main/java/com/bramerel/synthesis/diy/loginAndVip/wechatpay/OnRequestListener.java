package com.bramerel.synthesis.diy.loginAndVip.wechatpay;

/**
 * Result of a WeChat pay request: state 0 paid, 1 WeChat missing or too old, other values failures.
 */
public interface OnRequestListener {
    /**
     * error carries the text to show the user, as WechatPayTools passes it with state 1.
     */
    void onCallback(int state, String error);
}
