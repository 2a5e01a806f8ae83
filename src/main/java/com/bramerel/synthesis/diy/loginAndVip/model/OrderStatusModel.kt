/*
 * Order status response; data holds the status as an integer next to code and msg.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class OrderStatusModel {
    var code = 0
    var data = 0
    var msg: String = ""
}
