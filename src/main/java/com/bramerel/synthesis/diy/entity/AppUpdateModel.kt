/*
 * Mutable holder for app update details, with isRenew defaulting to 1.
 */
package com.bramerel.synthesis.diy.entity

class AppUpdateModel {
    var appName = ""
    var versionName = ""
    var apkUrl = ""
    var renewContent = ""
    var isRenew = 1
}
