/*
 * Robolectric tests check the rule that decides whether a function may be used, and the update
 * check. The first test counts uses per function name and then loads the server's "if_need_vip"
 * switch. loadSwitches waits for the event the test class counts, so each fetch has landed before
 * canUseFunc is asked again. It then signs in as a VIP and finally logs out with the switch off.
 * The second test runs the version check twice, once with no update on the server and once with
 * one, and reads the result codes and the dialog.
 */
package com.bramerel.synthesis.diy.util

import android.app.Activity
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.entity.event.EventBusBean
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FuncSwitchUtilsTest : AppTestBase() {
    /**
     * Counts the switch-loaded events this class has received, so loadSwitches can tell a new one
     * from an old one.
     */
    private var switchesLoaded = 0

    @Subscribe
    fun onBean(event: EventBusBean) {
        if (event.tag == 99996) switchesLoaded++
    }

    private fun loadSwitches(needVip: Boolean) {
        server.switchData["if_need_vip"] = needVip
        val before = switchesLoaded
        FuncSwitchUtils.fetchSwitchValue()
        // Compares with the count taken before the fetch, so an event from an earlier load does
        // not end the wait.
        waitFor { switchesLoaded > before }
    }

    @Test
    fun aNonVipGetsOneFreeUseWhileTheSwitchAllowsItAndOnlyCountedUsesCount() {
        assertTrue(FuncSwitchUtils.canUseFunc("a"))
        // Asking twice gives true twice, so canUseFunc records nothing; only countFuncUse does,
        // and per name, since "b" stays allowed.
        assertTrue(FuncSwitchUtils.canUseFunc("a"))
        FuncSwitchUtils.countFuncUse("a")
        assertFalse(FuncSwitchUtils.canUseFunc("a"))
        assertTrue(FuncSwitchUtils.canUseFunc("b"))

        loadSwitches(needVip = true)
        // With the switch on, "b" is refused even though it has no counted use yet.
        assertFalse(FuncSwitchUtils.canUseFunc("b"))
        FuncSwitchUtils.countFuncUse("b")
        settle()
        signIn("vip", vipType = "0")
        // A signed-in VIP may use "a" despite its counted use.
        assertTrue(FuncSwitchUtils.canUseFunc("a"))

        settle()
        UserSession.getInstance().logout()
        loadSwitches(needVip = false)
        // The use of "b" counted while the switch was on does not block it once the switch is off.
        assertTrue(FuncSwitchUtils.canUseFunc("b"))
    }

    @Test
    fun theUpdateDialogShowsOnlyOnAnUpdateReply() {
        start(Activity::class.java)
        val codes = mutableListOf<Int>()
        CheckVersionUtils.checkAppVersion { codes += it }
        waitFor { codes.size == 1 }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        server.appUpdate = mapOf("versionName" to "2.8.0", "apkUrl" to "http://127.0.0.1/diy.apk", "renewContent" to "修复问题", "isRenew" to 1)
        CheckVersionUtils.checkAppVersion { codes += it }
        waitFor { codes.size == 2 }
        // The reply without an update gives 201 and no dialog, and the reply with one gives 200.
        assertEquals(listOf(201, 200), codes)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("版本更新", shadowOf(dialog).title)
        // The message joins the version and the update notes with a newline, and the dialog cannot
        // be cancelled.
        assertEquals("更新版本：2.8.0\n修复问题", shadowOf(dialog).message)
        assertFalse(shadowOf(dialog).isCancelable)
    }
}
