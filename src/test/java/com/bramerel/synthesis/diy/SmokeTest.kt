package com.bramerel.synthesis.diy

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var got = 0
        a.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { got = it.resultCode }
        assertEquals(R.string.channel, 0x7f100050)
        assertEquals("vivo", a.getString(R.string.channel))
    }
}
