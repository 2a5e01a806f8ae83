/*
 * Drives PictureEditingActivity under Robolectric with a blue 30x20 photo written to the cache. It
 * covers loading from the path extra, the tool opened by the fun extra, the tool icons that start
 * an editor for a result, the undo/redo history and compare view, the back confirmation and both
 * save outcomes. Pictures pass between the editor and a tool through BitmapHolder.sharedBitmap:
 * when a tool opens, the editor puts a copy of its current picture there. The test stands in for
 * the tool by putting a new bitmap there before answering with a result. Every check samples pixel
 * (5, 5), which lies inside every 30x20 bitmap used.
 */
package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.function.*
import com.bramerel.synthesis.diy.dialog.SureCancelDialog
import com.bramerel.synthesis.diy.loginAndVip.ui.LoginIndexActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipPayActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipRetentionDialogActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.view.OpenVipTipDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureEditingActivityTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept in the order of the tool grid, because the second test expects the icon at position i
     * to start tools[i]. Reordering the grid means reordering this list.
     */
    private val tools = listOf(PicEditFilterActivity::class.java, MattingActivity::class.java, AdjustActivity::class.java,
        SceneActivity::class.java, CropActivity::class.java, SpecialEffectsActivity::class.java, MosaicActivity::class.java,
        StickerActivity::class.java, GraffitiActivity::class.java, PicEditTextActivity::class.java,
        WatermarkActivity::class.java, PicEditRotateActivity::class.java, PicEditFlipActivity::class.java)

    private fun solid(color: Int) = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Rewrites the same cache file on every call and returns its path. PNG at quality 100 is
     * lossless, so the loaded picture is exactly Color.BLUE.
     */
    private fun photo() = File(app.cacheDir, "photo.png").apply { outputStream().use { solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path

    /** Opens the editor on a blue photo as the main grid does, with the tool to open after loading. */
    private fun open(function: Int = 100, path: String = photo()) = start(PictureEditingActivity::class.java,
        Intent(app, PictureEditingActivity::class.java).putExtra("path", path).putExtra("fun", function))

    private fun Activity.view(id: Int) = findViewById<View>(id)

    /**
     * The picture currently on screen. This throws a ClassCastException if the image view holds
     * anything other than a BitmapDrawable.
     */
    private fun Activity.shown() = (findViewById<ImageView>(R.id.iv_picture).drawable as BitmapDrawable).bitmap

    /**
     * Gives undo then redo enabled state. For example, [true, false] after a first edit means one
     * step back is possible and there is nothing to redo.
     */
    private fun Activity.buttons() = listOf(view(R.id.qib_undo).isEnabled, view(R.id.qib_redo).isEnabled)

    private fun Activity.tapTool(position: Int): Intent {
        // getChildAt indexes only rows the RecyclerView has laid out, so position must be one of
        // those rows.
        findViewById<RecyclerView>(R.id.recycler_picture_editing).getChildAt(position).findViewById<View>(R.id.qib_item).performClick()
        // Takes the pending start-for-result off Robolectric's queue, so each tap is matched by
        // exactly one read.
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    /** The tool at [position] hands back a picture of [color]. */
    private fun Activity.edit(color: Int, position: Int = 0) {
        val request = tapTool(position)
        // This must come after the tap. Opening the tool puts the editor's copy into BitmapHolder,
        // which would overwrite a bitmap set earlier.
        BitmapHolder.sharedBitmap = solid(color)
        // Sends RESULT_OK with no intent data. The editor takes the result from BitmapHolder, so
        // it becomes the shown picture and a new history step.
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, null)
    }

    @Test
    fun loadsThePictureOpensTheToolNamedByFunAndABadPathClosesWithTheErrorToast() {
        // fun 104 starts CropActivity, which sits at index 4 of tools, right after the picture
        // loads.
        val editor = open(104)
        assertEquals(Color.BLUE, editor.shown().getPixel(5, 5))
        assertEquals(CropActivity::class.java.name, shadowOf(editor).nextStartedActivityForResult.intent.component!!.className)
        // The tool was handed the loaded picture, not an empty bitmap.
        assertEquals(Color.BLUE, BitmapHolder.sharedBitmap.getPixel(5, 5))
        // A tool opened from the extra adds no history step, so undo and redo both start disabled.
        assertEquals(listOf(false, false), editor.buttons())

        // No file is written at this path, so loading fails.
        val bad = open(path = File(app.cacheDir, "missing.png").path)
        assertTrue(bad.isFinishing)
        assertEquals("图片有误！", ShadowToast.getTextOfLatestToast())
        // The editor closes without opening any tool.
        assertNull(shadowOf(bad).nextStartedActivityForResult)
    }

    @Test
    fun eachIconOpensItsToolWithACopyOfTheCurrentPictureAndOnlyOkResultsEnterTheHistory() {
        // A single red edit makes one history step. Every tool is then opened and cancelled.
        val editor = open()
        editor.edit(Color.RED)
        tools.forEachIndexed { position, tool ->
            val request = editor.tapTool(position)
            assertEquals(tool.name, request.component!!.className)
            assertEquals(Color.RED, BitmapHolder.sharedBitmap.getPixel(5, 5))
            // The tool gets a distinct bitmap, so painting it green below cannot change what the
            // editor shows.
            assertNotSame(editor.shown(), BitmapHolder.sharedBitmap)
            BitmapHolder.sharedBitmap.eraseColor(Color.GREEN)
            // RESULT_CANCELED must be ignored even though sharedBitmap now holds green.
            shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null)
        }
        assertEquals(Color.RED, editor.shown().getPixel(5, 5))
        editor.view(R.id.qib_undo).performClick()
        // Thirteen cancels added no steps: one undo reaches the blue original and leaves only redo
        // available.
        assertEquals(listOf(false, true), editor.buttons())
    }

    /**
     * Builds a single event at (1, 1) with down time 0 and no meta state.
     */
    private fun View.touch(action: Int) =
        dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    @Test
    fun undoAndRedoWalkTheHistoryANewEditDropsTheRedoStepsAndCompareShowsTheOriginal() {
        val editor = open()
        // History is now blue, red (tool 2), green (tool 5), with the pointer on green.
        editor.edit(Color.RED, 2)
        editor.edit(Color.GREEN, 5)
        assertEquals(listOf(true, false), editor.buttons())
        editor.view(R.id.qib_undo).performClick()
        assertEquals(Color.RED, editor.shown().getPixel(5, 5))
        assertEquals(listOf(true, true), editor.buttons())
        editor.view(R.id.qib_undo).performClick()
        assertEquals(Color.BLUE, editor.shown().getPixel(5, 5))
        assertEquals(listOf(false, true), editor.buttons())
        // Back on red, with green still ahead as a redo step.
        editor.view(R.id.qib_redo).performClick()

        // Editing from red discards green, so the history becomes blue, red, yellow.
        editor.edit(Color.YELLOW, 12)
        assertEquals(listOf(true, false), editor.buttons())
        editor.view(R.id.qib_undo).performClick()
        // Undo lands on red rather than green, so green is gone from the history.
        assertEquals(Color.RED, editor.shown().getPixel(5, 5))
        editor.view(R.id.qib_redo).performClick()
        assertEquals(Color.YELLOW, editor.shown().getPixel(5, 5))
        assertEquals(listOf(true, false), editor.buttons())

        val compare = editor.view(R.id.qib_compare)
        val original = editor.findViewById<ImageView>(R.id.iv_picture_original)
        // While pressed, compare hides the edited picture and shows the original, which stays blue
        // after three edits.
        compare.touch(MotionEvent.ACTION_DOWN)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(editor.view(R.id.iv_picture).visibility, original.visibility))
        assertEquals(Color.BLUE, (original.drawable as BitmapDrawable).bitmap.getPixel(5, 5))
        compare.touch(MotionEvent.ACTION_UP)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(editor.view(R.id.iv_picture).visibility, original.visibility))
    }

    @Test
    fun backLeavesAtOnceWithoutEditsAndAsksFirstWithThem() {
        // With no history step, the back arrow finishes at once without a dialog.
        val untouched = open()
        untouched.view(R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(untouched.isFinishing)

        val edited = open()
        edited.edit(Color.RED)
        edited.view(R.id.qmui_topbar_item_left_back).performClick()
        val ask = ShadowDialog.getLatestDialog() as SureCancelDialog
        // The left button dismisses the dialog and keeps the editor open.
        ask.findViewById<View>(R.id.btn_left).performClick()
        assertFalse(edited.isFinishing)
        // The system back path asks through the same dialog.
        edited.onBackPressed()
        val again = ShadowDialog.getLatestDialog() as SureCancelDialog
        // The right button confirms and finishes.
        again.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(edited.isFinishing)
    }

    /**
     * Taps save, then the open-VIP button on the tip dialog, lets background work settle and
     * returns the next plain (not for-result) start.
     */
    private fun Activity.saveAndOpenVip(): Intent {
        view(R.id.top_bar_right_image).performClick()
        (ShadowDialog.getLatestDialog() as OpenVipTipDialog).findViewById<View>(R.id.tvOpenVip).performClick()
        settle()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun aNonVipSaveEndsOnTheVipPromptLeadingToLoginThenThePaySheetWhereOnlyAPaidOrderMakesVip() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val editor = open()
        editor.edit(Color.RED)
        // While signed out, the VIP prompt leads to login.
        assertEquals(LoginIndexActivity::class.java.name, editor.saveAndOpenVip().component!!.className)
        signIn("dora")
        start(MainActivity::class.java)
        settle()
        val sheet = editor.saveAndOpenVip()
        assertEquals(VipPayActivity::class.java.name, sheet.component!!.className)
        // The pay sheet opens while the editor stays, and the album folder has not even been
        // created, so nothing was saved.
        assertFalse(editor.isFinishing)
        assertFalse(File(App.getInstance().imgPath).exists())

        val pay = start(VipPayActivity::class.java, sheet)
        // Chooses the second plan row.
        pay.findViewById<RecyclerView>(R.id.rvVipConfig).getChildAt(1).performClick()
        val agreement = pay.findViewById<TextView>(R.id.buyNow)
        (agreement.text as Spanned).getSpans(0, 1, ClickableSpan::class.java).single().onClick(agreement)
        Thread.sleep(250)
        pay.view(R.id.openVip).performClick()
        // Payment is started for a result, and its intent carries the order URL.
        val payIntent = shadowOf(pay).nextStartedActivityForResult.intent
        // Fetches the order URL directly so the test server records an order. The single() below
        // fails unless exactly one was made.
        OkHttpClient().newCall(Request.Builder().url(payIntent.getStringExtra("OrderUrl")!!).build()).execute().close()
        val order = server.orderCodes().single()
        // An unpaid order does not make the user VIP.
        assertFalse(UserSession.getInstance().isVip)

        // Closing the sheet before paying starts the retention screen.
        pay.view(R.id.ivClose).performClick()
        val retention = shadowOf(pay).nextStartedActivity
        assertEquals(VipRetentionDialogActivity::class.java.name, retention.component!!.className)
        assertEquals("立即28元购买年度会员", start(VipRetentionDialogActivity::class.java, retention).findViewById<TextView>(R.id.openVip).text)

        // Only after the server marks the order paid does the RESULT_OK from payment close the
        // sheet and make the session VIP.
        server.markOrderPaid(order)
        shadowOf(pay).receiveResult(payIntent, Activity.RESULT_OK, null)
        waitFor { pay.isFinishing }
        assertTrue(UserSession.getInstance().isVip)
    }

    @Test
    fun aVipSaveWritesTheShownPictureToTheAlbumAndCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Signed in with vipType "1", which this test expects to save without any prompt.
        signIn("vera", vipType = "1")
        val editor = open()
        editor.edit(Color.RED)
        editor.view(R.id.top_bar_right_image).performClick()
        waitFor { editor.isFinishing }
        assertEquals("已保存到相册~", ShadowToast.getTextOfLatestToast())
        // The album folder must hold exactly one file after the save.
        val saved = File(App.getInstance().imgPath).listFiles()!!.single()
        val pixel = BitmapFactory.decodeFile(saved.path).getPixel(5, 5)
        // Checks for near-red with per-channel bounds rather than exact equality, allowing for
        // changes from encoding the saved file.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16)
    }
}
