/*
 * Holds switch settings for VIP and payment, with constants naming the three payMethod values.
 */
package com.bramerel.synthesis.diy.entity

class SwitchSetData {
    var if_need_vip:Boolean = false // false不需要vip
    var payReferer = ""
    var payMethod = PAY_METHOD_BOTH // 1:微信和支付宝  2:微信  3支付宝
    var wxPayMethod = 1


    companion object {
        /**
         * payMethod defaults to this value.
         */
        const val PAY_METHOD_BOTH = 1
        const val PAY_METHOD_WECHAT = 2
        const val PAY_METHOD_ALIPAY = 3
    }
}
