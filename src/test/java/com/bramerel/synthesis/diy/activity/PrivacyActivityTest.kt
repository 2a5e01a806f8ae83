/*
 * Checks which page PrivacyActivity loads for each type extra, and that the bundled HTML pages
 * define the script functions the screen calls. page() starts the screen and returns a reader of
 * the WebView's last loaded URL. The privacy policy loads later, so its checks poll that reader
 * with waitFor.
 */
package com.bramerel.synthesis.diy.activity

import android.content.Intent
import android.webkit.WebView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest : AppTestBase() {
    private fun page(type: Int): () -> String? {
        val webView = start(PrivacyActivity::class.java, Intent().putExtra("type", type)).findViewById<WebView>(R.id.webView)
        return { shadowOf(webView).lastLoadedUrl }
    }

    @Test
    fun eachTypeOpensItsPageAndThePrivacyPolicyComesFromTheBackendWhenItAnswers() {
        assertEquals("file:///android_asset/user_agreement.html", page(1)())
        assertEquals("file:///android_asset/vip.html", page(2)())
        val policy = page(0)
        // Type 0 loads the privacy page from the test server when the server replies.
        waitFor { policy() == server.baseUrl() + "policy/privacy.html" }

        // Pointing the base URL at port 1 on loopback makes that request fail, so the screen must
        // fall back to the bundled policy.
        System.setProperty("diy.baseUrl", "http://127.0.0.1:1/")
        val fallback = page(0)
        waitFor { fallback() == "file:///android_asset/privacy_policy.html" }
    }

    @Test
    fun eachBundledPageLoadsAScriptThatDefinesEveryFunctionTheScreenCalls() {
        val assets = RuntimeEnvironment.getApplication().assets
        for (page in listOf("privacy_policy.html", "user_agreement.html", "vip.html")) {
            val html = assets.open(page).reader().readText()
            // Reads the first external script the page references, or searches the page itself
            // when it has none.
            val script = Regex("<script src=\"([^\"]+)\"").find(html)?.let { assets.open(it.groupValues[1]).reader().readText() } ?: html
            for (name in listOf("setCompany", "textModify", "setVipContent", "setNotice", "setQQ"))
                assertTrue("$page: $name", Regex("function $name\\(").containsMatchIn(script))
        }
    }
}
