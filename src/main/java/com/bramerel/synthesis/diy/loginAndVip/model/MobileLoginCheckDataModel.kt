/*
 * Payload of a mobile login check: a result code string and the phone number.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class MobileLoginCheckDataModel {
    var resultCode: String = ""

    var phone: String = ""
}
