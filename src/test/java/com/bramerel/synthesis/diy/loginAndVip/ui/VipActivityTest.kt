package com.bramerel.synthesis.diy.loginAndVip.ui

import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    @Test
    fun opens() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VipActivity::class.java)
        assertFalse(Robolectric.buildActivity(VipActivity::class.java, intent).setup().get().isFinishing)
    }
}
