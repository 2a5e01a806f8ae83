/*
 * Response wrapper pairing code and msg with a SwitchSetData that starts non-null.
 */
package com.bramerel.synthesis.diy.entity

class SwitchSetModel{
    var code=0
    var msg = ""
    var data = SwitchSetData()
}
