package com.bramerel.synthesis.diy.loginAndVip.wechatpay;

/**
 * WeChat OAuth access_token reply.
 */
public class WechatLoginModel {
    /**
     * The names follow the JSON keys of the reply, snake_case included.
     */
    public String openid;
    public String access_token;
}
