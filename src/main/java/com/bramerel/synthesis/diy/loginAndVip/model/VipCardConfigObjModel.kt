/*
 * Holds the image URL for a VIP card, which stays null until it is set.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class VipCardConfigObjModel{
    var imageUrl: String? = null
}
