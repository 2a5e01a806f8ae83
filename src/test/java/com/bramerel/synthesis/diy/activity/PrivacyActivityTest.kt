package com.bramerel.synthesis.diy.activity

import android.content.Intent
import android.webkit.WebView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        waitFor { policy() == server.baseUrl() + "policy/privacy.html" }

        System.setProperty("diy.baseUrl", "http://127.0.0.1:1/")
        val fallback = page(0)
        waitFor { fallback() == "file:///android_asset/privacy_policy.html" }
    }
}
