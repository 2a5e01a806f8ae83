package com.bramerel.synthesis.diy.loginAndVip.wechatpay;

/**
 * Reply of the WeChat app-pay order: data holds the fields of WeChat's pay request.
 */
public class WechatAppPayResp {
    public int code;
    public String msg;
    /**
     * The field names match WeChat's PayReq, including packageValue and timeStamp, so each one
     * copies straight across.
     */
    public Data data;

    public static class Data {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
