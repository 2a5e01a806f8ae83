/*
 * Walks the register, password login and mine screens. It starts each activity with an intent,
 * types into fields and clicks, then checks the dialogs, the started activities, the UserSession
 * singleton and the accounts held by the base class's server. Robolectric only records screens
 * started for a result. The test therefore opens them itself from the recorded intent and hands
 * their result back with receiveResult.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.AboutUsActivity
import com.bramerel.synthesis.diy.activity.FeedbackActivity
import com.bramerel.synthesis.diy.activity.MineActivity
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login, register and mine screens of another version, started by intent. */
@RunWith(RobolectricTestRunner::class)
class LegacyLoginTest : AppTestBase() {
    /**
     * A getter, so each use reads UserSession.getInstance() afresh.
     */
    private val session get() = UserSession.getInstance()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Fills each EditText in the given order.
     */
    private fun Activity.type(vararg idsAndTexts: Pair<Int, String>) = idsAndTexts.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    /**
     * Takes the next started activity off the shadow's queue and checks its class, so each call
     * consumes one start and calls must follow the order of the clicks.
     */
    private fun started(from: Activity, type: Class<*>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }

    @Test
    fun registerThenLogInThroughThePasswordLoginTheRegisterScreenOpensAndABuyGoesOnToTheVipCentre() {
        val buy = Intent().putExtra("isBuy", true)
        val register = start(RegisterActivity::class.java, buy)
        // The four-letter name fails the length rule first; each later message appears only once
        // the rule before it passes, mismatched confirmation and then the unticked agreement.
        register.type(R.id.et_account to "ivan", R.id.et_password to "secret1", R.id.et_password1 to "secret1")
        register.click(R.id.registerBtn)
        assertTrue("账号的长度不能少于6个字符" in dialogTexts())
        // Only the confirmation field changes here; the first password keeps its earlier value.
        register.type(R.id.et_account to "ivan01", R.id.et_password1 to "secret2")
        register.click(R.id.registerBtn)
        assertTrue("密码不一致" in dialogTexts())
        register.type(R.id.et_password1 to "secret1")
        register.click(R.id.registerBtn)
        assertTrue("请阅读并勾选用户协议" in dialogTexts())
        register.click(R.id.agreeLayout)
        register.click(R.id.registerBtn)
        waitFor { register.isFinishing }
        // The screen was started with isBuy true, so success goes on to the VIP centre, and the
        // server records the account with loginType 1.
        started(register, VipCenterActivity::class.java)
        assertEquals("ivan01", session.user.username)
        assertEquals("1", server.account("ivan01").loginType)

        session.logout()
        val again = start(RegisterActivity::class.java, buy)
        // The top bar link opens the login screen for a result, and the test starts it with that
        // same intent.
        again.click(R.id.top_bar_right_text)
        val loginIntent = shadowOf(again).nextStartedActivityForResult.intent
        val login = start(LoginActivity::class.java, loginIntent)
        login.click(R.id.userAgreement)
        // The user agreement link opens the privacy screen with type 1.
        assertEquals(1, started(login, PrivacyActivity::class.java).getIntExtra("type", -1))
        login.type(R.id.et_account to "ivan01", R.id.et_password to "wrong-pass")
        login.click(R.id.agreeLayout)
        login.click(R.id.loginBtn)
        waitForText("密码错误")
        assertFalse(session.isLoggedIn)
        login.type(R.id.et_password to "secret1")
        login.click(R.id.loginBtn)
        waitFor { login.isFinishing }
        started(login, VipCenterActivity::class.java)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(server.account("ivan01").id, session.userId)
        // Handing RESULT_OK back to the register screen must close it too.
        shadowOf(again).receiveResult(loginIntent, Activity.RESULT_OK, null)
        assertTrue(again.isFinishing)
    }

    @Test
    fun registeringAnExistingAccountIsRefused() {
        // signIn makes the account exist on the server; logging out lets the register screen try
        // the same name.
        signIn("jack01")
        session.logout()
        val register = start(RegisterActivity::class.java)
        register.type(R.id.et_account to "jack01", R.id.et_password to "other-pass", R.id.et_password1 to "other-pass")
        register.click(R.id.agreeLayout)
        register.click(R.id.registerBtn)
        waitForText("账号已存在")
        assertFalse(register.isFinishing)
        assertFalse(session.isLoggedIn)
    }

    @Test
    fun legacyMineShowsLoginStateAndOpensItsRows() {
        val mine = start(MineActivity::class.java)
        val name = mine.findViewById<TextView>(R.id.tv_personal)
        assertEquals("登录/注册", name.text)
        mine.click(R.id.tv_personal)
        // Each extra's default is the opposite of the expected value, so a missing extra fails:
        // the name opens register without buying, and the VIP icon opens it with buying.
        assertFalse(started(mine, RegisterActivity::class.java).getBooleanExtra("isBuy", true))
        mine.click(R.id.iv_vip)
        assertTrue(started(mine, RegisterActivity::class.java).getBooleanExtra("isBuy", false))
        val rows = mine.findViewById<RecyclerView>(R.id.recycler_mine)
        // Row indexes count laid-out children: 1 is feedback, 2 about us, and 3 and 4 the privacy
        // screen with type 0 and then 1.
        rows.getChildAt(1).performClick()
        started(mine, FeedbackActivity::class.java)
        rows.getChildAt(2).performClick()
        started(mine, AboutUsActivity::class.java)
        assertEquals(listOf(0, 1), (3..4).map { rows.getChildAt(it).performClick(); started(mine, PrivacyActivity::class.java).getIntExtra("type", -1) })

        // Signing in must update the same label without reopening the screen; row 0 and the VIP
        // icon then lead to the user and VIP screens instead of register.
        signIn("kate01")
        assertEquals("kate01", name.text)
        rows.getChildAt(0).performClick()
        started(mine, UserActivity::class.java)
        mine.click(R.id.iv_vip)
        started(mine, VipCenterActivity::class.java)
    }
}
