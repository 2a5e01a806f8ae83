/*
 * Covers a login chain in which an index screen leads to code login and then to password login,
 * each opened for a result. It runs against the base class's server and the UserSession singleton.
 * Tests check the consent dialog, the server's refusals and the userEvents counter. They also
 * check that a success closes every screen in the chain once each result is handed back with
 * receiveResult.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestBase() {
    private val session get() = UserSession.getInstance()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps [id] on [from] and opens the screen it asks a result of. */
    private fun <T : Activity> open(from: Activity, id: Int, type: Class<T>): Pair<T, Intent> {
        // Returns the opened screen together with its launching intent, which is needed later to
        // hand its result back.
        from.click(id)
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent) to intent
    }

    @Test
    fun passwordLoginNeedsConsentShowsTheServersRefusalAndClosesEveryLoginScreenOnSuccess() {
        signIn("alice", "right-pass")
        session.logout()
        // Resets the counter after the setup sign-in and logout, so only this test's logins and
        // logouts are counted.
        userEvents = 0
        val index = start(LoginIndexActivity::class.java, Intent().putExtra("isBuy", false))
        val (code, codeIntent) = open(index, R.id.login_other, LoginCodeActivity::class.java)
        val (login, passwordIntent) = open(code, R.id.login_turn_password, LoginPasswordActivity::class.java)

        login.type(R.id.login_account, "alice")
        login.type(R.id.login_password, "wrong-pass")
        login.click(R.id.login)
        // Without the policy box ticked, the login is refused with the consent dialog.
        assertTrue("请阅读并同意隐私政策和用户协议" in dialogTexts())
        login.click(R.id.login_policy)
        login.click(R.id.login)
        waitForText("密码错误")

        // With the diy.signKey property set to a key the server does not share, a correct password
        // fails with the generic message and no user event fires; the saved value is put back
        // afterwards.
        val signKey = System.getProperty("diy.signKey")
        System.setProperty("diy.signKey", "not-the-servers-key")
        login.type(R.id.login_password, "right-pass")
        login.click(R.id.login)
        waitForText("登录失败，请检查您的账号信息！")
        assertFalse(session.isLoggedIn)
        assertEquals(0, userEvents)

        System.setProperty("diy.signKey", signKey)
        login.click(R.id.login)
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("alice", session.user.username)
        assertEquals(1, userEvents)
        // Handing RESULT_OK back down the chain closes the code screen and then the index screen.
        shadowOf(code).receiveResult(passwordIntent, Activity.RESULT_OK, null)
        assertTrue(code.isFinishing)
        shadowOf(index).receiveResult(codeIntent, Activity.RESULT_OK, null)
        assertTrue(index.isFinishing)

        // Logout fires the second user event.
        session.logout()
        assertFalse(session.isLoggedIn)
        assertEquals(2, userEvents)
    }

    @Test
    fun smsCodeLoginRegistersANewNumberRefusesAWrongCodeAndLogsInAgainLater() {
        val phone = "13800001111"
        // Types the number, asks for a code and waits until the button shows the countdown text,
        // then reads the code the server sent.
        fun sendCode(screen: LoginCodeActivity): String {
            screen.type(R.id.login_mobile, phone)
            screen.click(R.id.login_code_get)
            waitFor { screen.findViewById<TextView>(R.id.login_code_get).text == "60s后重新获取" }
            return server.smsCode(phone)
        }
        val first = start(LoginCodeActivity::class.java)
        first.type(R.id.login_mobile, phone)
        first.click(R.id.login_code_get)
        assertTrue("请阅读并同意隐私政策和用户协议" in dialogTexts())
        first.click(R.id.login_policy)
        val sent = sendCode(first)
        // The wrong code is picked so that it differs from the real one, whatever the real one is.
        first.type(R.id.login_code, if (sent == "000000") "111111" else "000000")
        first.click(R.id.login)
        assertTrue("验证码错误" in dialogTexts())
        assertFalse(session.isLoggedIn)

        first.type(R.id.login_code, sent)
        first.click(R.id.login)
        waitFor { first.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        // A number the server does not know gets a new account with loginType 6, named after the
        // number.
        assertEquals("6", server.account(phone).loginType)
        assertEquals(phone, session.user.username)

        session.logout()
        // Logging in again with a fresh code must reach the same server account rather than a new
        // one.
        val again = start(LoginCodeActivity::class.java)
        again.click(R.id.login_policy)
        again.type(R.id.login_code, sendCode(again))
        again.click(R.id.login)
        waitFor { again.isFinishing }
        assertEquals(server.account(phone).id, session.userId)
    }

    @Test
    fun quickWechatAndHuaweiSignInTakeTheAppsFailurePaths() {
        val index = start(LoginIndexActivity::class.java)
        index.click(R.id.login_wechat)
        assertTrue("请阅读并同意隐私政策和用户协议" in dialogTexts())
        index.click(R.id.login_policy)
        index.click(R.id.login_wechat)
        assertTrue("登录失败" in dialogTexts())
        // The number lookup is clicked again on each check inside waitFor until its failure dialog
        // appears.
        waitFor { index.click(R.id.login_mobile); "获取本机号码失败\n请检查移动数据是否开启" in dialogTexts() }
        index.click(R.id.login_huawei)
        assertTrue("华为账号登录失败" in dialogTexts())
        assertFalse(session.isLoggedIn)
    }
}
