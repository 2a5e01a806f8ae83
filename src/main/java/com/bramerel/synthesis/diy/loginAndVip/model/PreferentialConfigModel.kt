/*
 * Coupon list response; obj starts as an empty ArrayList of CouponModel rather than null.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

import java.util.ArrayList

class PreferentialConfigModel {
    var code = 0
    var msg: String = ""
    var obj = ArrayList<CouponModel>()
}
