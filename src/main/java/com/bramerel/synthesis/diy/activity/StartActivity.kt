/*
 * Holds the system splash screen until a background coroutine clears a flag, then asks
 * PrivacyDialog to show its prompt, and goes to LauncherActivity when that call returns false.
 * Both the coroutine and onResume can start the check, through splashFinished. The check therefore
 * runs whether the splash ends before or after the screen is first resumed.
 */
package com.bramerel.synthesis.diy.activity

import androidx.core.splashscreen.SplashScreen
import androidx.lifecycle.Lifecycle
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    /**
     * Read each time the splash keep-on-screen condition is polled; the splash stays up while this
     * is true.
     */
    private val keepSplash = AtomicBoolean(true)
    private var splashFinished = false

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        // Installed before the content view is set, as the splash screen API requires.
        mSplashScreen = SplashScreen.installSplashScreen(this)
    }

    override fun getLayoutId() = R.layout.activity_start

    override fun init() {
        mSplashScreen.setKeepOnScreenCondition { keepSplash.get() }
        // SupervisorJob keeps one failed child from cancelling the others; the scope is cancelled
        // in onDestroy, which also drops a main-thread step that is still pending.
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        mCoroutineScope.launch(Dispatchers.IO) {
            keepSplash.compareAndSet(true, false)
            withContext(Dispatchers.Main) {
                // Set on the main thread, where onResume reads it; a screen that is already resumed
                // checks now instead of waiting for its next resume.
                splashFinished = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) checkPrivacy(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (splashFinished) {
            checkPrivacy(null)
        }
    }

    private fun checkPrivacy(splashProvider: androidx.core.splashscreen.SplashScreenViewProvider?) {
        // A false result from showPrivacy falls through to the elvis; with a null provider, as
        // both callers here pass, the launcher is entered at once.
        if (!PrivacyDialog.showPrivacy(this, PrivacyChoiceListener(splashProvider, this))) {
            splashProvider?.remove() ?: enterLauncher()
        }
    }

    internal fun enterLauncher() {
        // Reports the policy as granted to UMConfigure before leaving, on every path into the
        // launcher.
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        startActivity<LauncherActivity>()
        finish()
        // Zero animation ids suppress the transition into LauncherActivity.
        overridePendingTransition(0, 0)
    }
}
