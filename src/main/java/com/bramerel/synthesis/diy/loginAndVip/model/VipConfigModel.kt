/*
 * Reply holding a code, the VIP product list and two app-pay flags.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class VipConfigModel {
    var code = 0
    var obj: List<VipGoodsModel> = emptyList()
    var isWechatAppPay = 0
    var isAliAppPay = 0
}
