package com.bramerel.synthesis.diy.loginAndVip.wechatpay;

/**
 * WeChat userinfo reply; a non-empty errcode means failure.
 */
public class WechatUserInfo {
    /**
     * This is text, so test it for emptiness rather than comparing it with a number.
     */
    public String errcode;
    public String openid;
    public String nickname;
}
