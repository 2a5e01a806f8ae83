/*
 * Holds the link to a policy page; toString prints only pageUrl and leaves id out.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class PolicyInfoObjModel {
    var id = 0

    /**
     * 可打开的链接
     */
    var pageUrl: String = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
