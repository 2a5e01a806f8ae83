/*
 * Routes the privacy dialog's buttons: with a splash view provider either button only removes the
 * splash view; without one, accept enters the launcher and decline closes StartActivity.
 */
package com.bramerel.synthesis.diy.activity

import com.bramerel.synthesis.diy.view.PrivacyDialog

class PrivacyChoiceListener(
    private val splashProvider: androidx.core.splashscreen.SplashScreenViewProvider?,
    private val activity: StartActivity
) : PrivacyDialog.OnClickBottomListener {

    override fun onPositiveClick() {
        splashProvider?.remove() ?: activity.enterLauncher()
    }

    override fun onNegtiveClick() {
        splashProvider?.remove() ?: activity.finish()
    }
}
