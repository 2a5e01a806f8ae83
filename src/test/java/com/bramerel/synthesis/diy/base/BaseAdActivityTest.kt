package com.bramerel.synthesis.diy.base

import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.loginAndVip.ui.LoginIndexActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class GatedActivity : BaseAdActivity() {
    var saved = 0

    override fun getLayoutId() = R.layout.dialog_tips

    override fun init() {}

    fun save() = startAdIfEnabled("gatedSave")

    override fun onAdDismissed() {
        saved++
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseAdActivityTest : AppTestBase() {

    @Test
    fun aUsedUpFreeSaveSendsTheUserToLoginThenToTheVipCentreWhileAVipGoesStraightOn() {
        val screen = start(GatedActivity::class.java)
        screen.save()
        assertEquals(1, screen.saved)
        FuncSwitchUtils.countFuncUse("gatedSave")

        screen.save()
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginIndexActivity::class.java.name, login.component!!.className)
        assertFalse(login.getBooleanExtra("isBuy", true))

        signIn("erin")
        screen.save()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        settle()
        server.markVip("erin", "1")
        UserSession.getInstance().loadUser()
        waitFor { UserSession.getInstance().isVip }
        screen.save()
        assertEquals(2, screen.saved)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
