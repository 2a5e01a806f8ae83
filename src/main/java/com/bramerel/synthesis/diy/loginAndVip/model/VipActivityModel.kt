/*
 * Activity response with a nullable obj; couponList starts null and has a private setter, so code
 * outside this class can only read it.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class VipActivityModel {
    var code = 0
    var msg: String = ""
    var obj: ActivityConfigModel? = null
    var couponList: List<CouponModel>? = null
        private set
}
