package com.bramerel.synthesis.diy.loginAndVip.wechatpay;

/**
 * Reply of the WeChat order query; data.trade_state is "SUCCESS" once the order is paid.
 */
public class WechatOrderStatusResp {
    public int code;
    public Data data;

    public static class Data {
        /**
         * Named as the JSON key. Test it with "SUCCESS".equals so that a null state reads as
         * unpaid.
         */
        public String trade_state;
    }
}
