/*
 * Carries a mobile login token, a message, the phone number and a prefetch flag.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class MobileLoginModel {
    var token: String = ""
    var msg: String = ""
    var mobile: String = ""
    var isPrefetchResult: Boolean = false
}
