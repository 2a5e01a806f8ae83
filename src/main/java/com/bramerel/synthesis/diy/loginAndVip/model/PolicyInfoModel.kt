/*
 * Policy info response; obj starts as an empty PolicyInfoObjModel, and toString embeds that
 * object's own toString.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class PolicyInfoModel {
    var code = 0
    var msg: String = ""
    var obj = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
