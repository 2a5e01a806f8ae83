/*
 * VIP card configuration response; obj starts as an empty VipCardConfigObjModel rather than null.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class VipCardConfigModel {

    var code = 0
    var msg: String = ""
    var obj = VipCardConfigObjModel()
}
