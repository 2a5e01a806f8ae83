/*
 * Checks the app's confirm, tips and loading dialogs on a bare Activity built by Robolectric,
 * reading each newly shown dialog through ShadowDialog.getLatestDialog. Tests read text views by
 * id, press back to see whether the dialog stays, and click buttons to see which callback runs.
 */
package com.bramerel.synthesis.diy.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.view.ProgressLoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun Dialog.click(id: Int) = findViewById<TextView>(id).performClick()

    /**
     * Returns the most recently shown dialog, so it must be read right after the show it belongs
     * to.
     */
    private fun shown(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun confirmDialogCallsEachButtonsOwnListenerAndCannotBeCancelled() {
        val calls = mutableListOf<String>()
        val listener = object : ConfirmDialog.ButtonListener {
            override fun onLeft(dialog: ConfirmDialog) { calls += "left" }
            override fun onRight(dialog: ConfirmDialog) { calls += "right" }
        }
        // Only content is passed, so the title comes from the dialog's default.
        ConfirmDialog.showDialog(activity, content = "内容", listener = listener)
        val dialog = shown()
        assertEquals("内容", dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals("提示", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Back must not dismiss this dialog.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.click(R.id.tvLeftBtn)
        ConfirmDialog.showDialog(activity, content = "内容", listener = listener)
        shown().click(R.id.tvRightBtn)
        assertEquals(listOf("left", "right"), calls)
        // The second dialog is no longer showing after its right button is clicked.
        assertFalse(shown().isShowing)
    }

    @Test
    fun tipsDialogsShowTheirTextAndStayUnlessCancelable() {
        // A null cancelable argument keeps the dialog up on back, while true lets back close it.
        TipsDialog(activity, "加载中", null).show()
        val tips = shown()
        assertEquals("加载中", tips.findViewById<TextView>(R.id.tvTipsContent).text.toString())
        tips.onBackPressed()
        assertTrue(tips.isShowing)
        TipsDialog(activity, "x", true).show()
        shown().onBackPressed()
        assertFalse(shown().isShowing)
        // The loading dialog uses the same tips text view and fills it with its own default text.
        ProgressLoadingDialog(activity).show()
        assertEquals("请稍后...", shown().findViewById<TextView>(R.id.tvTipsContent).text.toString())
    }
}
