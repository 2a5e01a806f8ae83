/*
 * Robolectric tests drive the account screen (MineActivity) and the screens it opens, against the
 * test server and the UserSession singleton. Each test starts activities through the base class
 * and taps views by id or by list position. It then reads where a tap led with
 * shadowOf(...).nextStartedActivity, which takes each launched intent off Robolectric's queue, so
 * the started() calls must come in launch order. The tests cover the logged-out and logged-in
 * routes, the list rows and the ad switch, and the end of the unread-count polling. They also
 * cover log-out, account deletion, the password change and the About screen's service contact.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.HashUtils
import com.bramerel.synthesis.diy.account.ServiceConfig
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.AboutUsActivity
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.adapter.BadgeCountAdapter
import com.bramerel.synthesis.diy.base.AdSdkInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTestBase() {
    /**
     * A getter, not a stored value, so every read calls getInstance() again instead of keeping the
     * first instance.
     */
    private val session get() = UserSession.getInstance()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns a laid-out child, so the index counts rows as drawn from the top, and a position
     * past the laid-out rows gives null.
     */
    private fun Activity.row(position: Int) = findViewById<RecyclerView>(R.id.recycler_mine).getChildAt(position)

    /** The screen [from] started last, checked to be [type]. */
    private fun started(from: Activity, type: Class<*>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }

    @Test
    fun personalRowOpensLoginWhenLoggedOutAndTheUserCentreWithTheBackendsUserWhenLoggedIn() {
        val mine = start(MineActivity::class.java)
        assertEquals("登录/注册", mine.text(R.id.tv_personal))
        mine.click(R.id.tv_personal)
        // The default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing "isBuy" extra fails the check: the name row must send false and the VIP icon
        // must send true.
        assertFalse(started(mine, LoginIndexActivity::class.java).getBooleanExtra("isBuy", true))
        mine.click(R.id.iv_vip)
        assertTrue(started(mine, LoginIndexActivity::class.java).getBooleanExtra("isBuy", false))

        // The Mine screen started above is not restarted, so the name shown next proves the open
        // screen follows the login.
        signIn("erin01", vipType = "1")
        assertEquals("erin01", mine.text(R.id.tv_personal))
        mine.row(0).performClick()
        // Starts the user centre with exactly the intent the row tap produced, so any extras from
        // the Mine screen reach it.
        val user = start(UserActivity::class.java, started(mine, UserActivity::class.java))
        assertEquals(listOf("erin01", "已开通会员", "年度会员", "365"),
            listOf(R.id.username, R.id.vipState, R.id.vipType, R.id.vipAvailableDays).map { user.text(it) })
        assertEquals(View.GONE, user.findViewById<View>(R.id.continueVip).visibility)
        // Once logged in, the same VIP icon is expected to open the VIP centre instead of the
        // login screen.
        mine.click(R.id.iv_vip)
        started(mine, VipCenterActivity::class.java)
    }

    @Test
    fun rowsOpenTheirScreensAndTheAdSwitchTurnsPersonalisedAdsOff() {
        // Set before the screen starts, so row 5 is built with the "on" icon and one tap must flip
        // it.
        AdSdkInitializer.setAdOpen(true)
        val mine = start(MineActivity::class.java)
        // No user is signed in here, so row 2 is expected to lead to login.
        mine.row(2).performClick()
        started(mine, LoginIndexActivity::class.java)
        mine.row(1).performClick()
        started(mine, AboutUsActivity::class.java)
        // Rows 3 and 4 both open PrivacyActivity, with "type" 0 and then 1; the default of -1
        // makes a missing extra fail.
        assertEquals(listOf(0, 1), (3..4).map { mine.row(it).performClick(); started(mine, PrivacyActivity::class.java).getIntExtra("type", -1) })

        val rows = mine.findViewById<RecyclerView>(R.id.recycler_mine).adapter as BadgeCountAdapter
        assertEquals(R.mipmap.icon_set_ad_on, rows.getItem(5))
        mine.row(5).performClick()
        assertFalse(AdSdkInitializer.isAdOpen())
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast())
        assertEquals(R.mipmap.icon_set_ad_off, rows.getItem(5))
    }

    @Test
    fun theUnreadCountPollingEndsWhenTheMineScreenIsClosed() {
        // Runs the screen through its whole life to destroy, with no tap at all.
        Robolectric.buildActivity(MineActivity::class.java).setup().pause().stop().destroy()
        // Runs every main-looper task due within the next 3 seconds, so a poll that posts itself
        // again would leave a task behind.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Robolectric reports Duration.ZERO when nothing is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun logOutReturnsToTheLoggedOutMineScreenAndDeleteAccountRemovesTheUser() {
        signIn("frank01")
        val mine = start(MineActivity::class.java)
        // Started with no intent while the Mine screen is still alive, so the log-out below must
        // update that open screen.
        val user = start(UserActivity::class.java)
        user.click(R.id.loginOut)
        assertTrue(user.isFinishing)
        assertFalse(session.isLoggedIn)
        // Polled rather than asserted at once, so an update that arrives later still passes.
        waitFor { mine.text(R.id.tv_personal) == "登录/注册" }

        signIn("grace01")
        val other = start(UserActivity::class.java)
        other.click(R.id.delAccount)
        // findViewsWithText matches any view whose text contains "注销", so the title or message can
        // match too; the first Button is the confirm action.
        val actions = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "注销", View.FIND_VIEWS_WITH_TEXT) }
        actions.first { it is Button }.performClick()
        waitFor { other.isFinishing }
        assertNull(server.account("grace01"))
        assertFalse(session.isLoggedIn)
        // The other account is still there, so deletion touches only the signed-in user.
        assertEquals("frank01", server.account("frank01").username)
    }

    @Test
    fun changedPasswordLogsInAndTheOldOneNoLongerDoesAndEmptyPasswordsAreRefused() {
        signIn("henry01", "old-pass")
        val screen = start(ChangePasswordActivity::class.java)
        // With both fields empty only the old-password prompt shows, and the new-password prompt
        // comes once the old field is filled, so the checks run in that order.
        screen.click(R.id.change_password)
        assertTrue("请输入原密码" in dialogTexts())
        screen.findViewById<EditText>(R.id.old_password).setText("wrong-pass")
        screen.click(R.id.change_password)
        assertTrue("请输入新密码" in dialogTexts())
        screen.findViewById<EditText>(R.id.new_password).setText("new-pass")
        screen.click(R.id.change_password)
        waitForText("账号或密码错误")

        screen.findViewById<EditText>(R.id.old_password).setText("old-pass")
        screen.click(R.id.change_password)
        waitFor { screen.isFinishing }
        // The session keeps the upper-case MD5 of the new password, not the plain text.
        assertEquals(HashUtils.md5Upper("new-pass"), session.user.password)
        assertEquals(200, account("api/doLoginOnNew", "henry01", "new-pass").code)
        assertEquals("密码错误", account("api/doLoginOnNew", "henry01", "old-pass").msg)
    }

    @Test
    fun aboutUsShowsTheVersionAndTheServiceQqOnceFetched() {
        // Cleared first, so the first About screen opens with no contact loaded and keeps that row
        // hidden.
        ServiceConfig.loaded = false
        val before = start(AboutUsActivity::class.java)
        assertEquals("V2.7.5", before.text(R.id.tv_app_version))
        assertEquals(View.GONE, before.findViewById<View>(R.id.tv_customer_service).visibility)
        ServiceConfig.fetchServiceQq()
        waitFor { ServiceConfig.loaded }
        // A fresh About screen is started after the fetch; the earlier instance is not checked
        // again.
        assertEquals("客服QQ: 800012345", start(AboutUsActivity::class.java).text(R.id.tv_customer_service))
    }
}
