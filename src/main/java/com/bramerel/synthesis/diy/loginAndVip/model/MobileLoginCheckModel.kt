/*
 * Mobile login check response; data starts as an empty MobileLoginCheckDataModel rather than null.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class MobileLoginCheckModel {
    var code = 0
    var msg: String = ""
    var data = MobileLoginCheckDataModel()
}
