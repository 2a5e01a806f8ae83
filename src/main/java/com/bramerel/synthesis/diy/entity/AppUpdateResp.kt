/*
 * Response wrapper pairing code and msg with an AppUpdateModel that starts non-null.
 */
package com.bramerel.synthesis.diy.entity

class AppUpdateResp{
    var code =0
    var msg= ""
    var obj=AppUpdateModel()
}
