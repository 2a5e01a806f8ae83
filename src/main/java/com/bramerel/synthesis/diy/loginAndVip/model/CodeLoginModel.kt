/*
 * Response holder for a code login call: status code, description, message and a string payload.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class CodeLoginModel {
    var code = 0
    var desc: String = ""
    var msg: String = ""
    var obj: String = ""
}
