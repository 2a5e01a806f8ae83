/*
 * Drives the photo editor screens under Robolectric with native graphics and checks the pixels
 * they hand back through BitmapHolder.sharedBitmap. Each test puts a small picture with a marked
 * corner into that shared holder, opens one tool and taps its controls. It then confirms and reads
 * both the result code and the holder again. A tool that ends with no change must finish with
 * RESULT_CANCELED and leave the very same Bitmap object in the holder, while a real edit finishes
 * with RESULT_OK. The main looper is paused, so helpers run queued work with idle and waitFor
 * between steps.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.activity.PreviewActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.TwoLineSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorToolsTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the paused main looper's clock by 20 ms and runs each task that falls due, so work
     * a screen posts during one step has run before the next lookup or assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** A picture of one colour with a red mark at its top left pixel. */
    private fun picture(w: Int, h: Int, color: Int = Color.WHITE) =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color); setPixel(0, 0, Color.RED) }
            .also { BitmapHolder.sharedBitmap = it }

    /**
     * Passes the class and intent to start from AppTestBase, then idles once so the screen's first
     * posted work has run before any view is looked up.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T = start(type, intent).also { idle() }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * getChildAt counts laid-out children, so position equals the adapter position only while the
     * list is unscrolled and that item is on screen; otherwise the child is null and the click
     * throws.
     */
    private fun Activity.tapItem(list: Int, position: Int) =
        findViewById<RecyclerView>(list).getChildAt(position).performClick()

    /**
     * Waits until the screen is finishing and returns the code recorded for it, so callers compare
     * against RESULT_OK or RESULT_CANCELED.
     */
    private fun Activity.confirmAndWait(id: Int = R.id.top_bar_right_image): Int {
        click(id)
        waitFor { isFinishing }
        return shadowOf(this).resultCode
    }

    /**
     * Sends one MotionEvent per point, in the view's own coordinates: the first is ACTION_DOWN,
     * the last ACTION_UP and any in between ACTION_MOVE. A single point therefore sends only
     * ACTION_DOWN and leaves the press held, while two points give a down and an up.
     */
    private fun View.touch(vararg points: Pair<Float, Float>) = points.forEachIndexed { i, (x, y) ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    /**
     * Throws ClassCastException if the view shows any drawable other than a BitmapDrawable.
     */
    private fun ImageView.bitmap() = (drawable as BitmapDrawable).bitmap

    /**
     * Drops alpha so that a pixel destructures into red, green and blue.
     */
    private fun channels(c: Int) = intArrayOf(Color.red(c), Color.green(c), Color.blue(c))

    @Test
    fun filterChangesPixelsOnlyWhenOneIsChosenAndStepsBackThroughItsHistory() {
        val original = picture(40, 30, Color.rgb(200, 60, 40))
        // No filter is picked here, so confirming must cancel at once and keep the identical
        // Bitmap in the holder.
        val none = open(PicEditFilterActivity::class.java, PicEditFilterActivity.createIntent(app))
        none.click(R.id.top_bar_right)
        assertTrue(none.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).resultCode)
        assertSame(original, BitmapHolder.sharedBitmap)

        val filter = open(PicEditFilterActivity::class.java, PicEditFilterActivity.createIntent(app))
        // Indexes come from Constants.FILTER_TYPES, so the list must show the types in that order.
        // Two picks build a two-step history, which enables the back arrow.
        filter.tapItem(R.id.recycler_filter, Constants.FILTER_TYPES.indexOf(MagicFilterType.SUNSET))
        filter.tapItem(R.id.recycler_filter, Constants.FILTER_TYPES.indexOf(MagicFilterType.BLACKCAT))
        assertTrue(filter.findViewById<View>(R.id.icon_last).isEnabled)
        // Stepping back returns to the sunset filter and enables the forward arrow; confirming
        // must keep sunset, not the later black cat.
        filter.click(R.id.icon_last)
        assertTrue(filter.findViewById<View>(R.id.icon_next).isEnabled)
        assertEquals(Activity.RESULT_OK, filter.confirmAndWait(R.id.top_bar_right))
        // Reads the centre of the 40 by 30 picture. Starting from rgb(200, 60, 40), sunset must
        // leave red above 200 and green and blue below their start values, and the width must
        // still be 40.
        val (r, g, b) = channels(BitmapHolder.sharedBitmap.getPixel(20, 15)).toList()
        assertTrue("sunset warms, black cat would be grey: $r $g $b", r > 200 && g < 60 && b < 40)
        assertEquals(40, BitmapHolder.sharedBitmap.width)
    }

    /**
     * Presses and releases at the same x, 5 px down; an x equal to the bar's width lands on its
     * right end, the strongest setting.
     */
    private fun TwoLineSeekBar.slide(x: Float) = touch(x to 5f, x to 5f)

    @Test
    fun adjustHandsBackThePictureChangedByTheChosenControlAndNothingOnceUndoneToNeutral() {
        val original = picture(20, 20, Color.rgb(160, 80, 40))
        // Raises saturation to its maximum, undoes it, then runs act; with an empty act the
        // picture is back to neutral.
        fun saturated(act: Activity.() -> Unit) = open(AdjustActivity::class.java).apply {
            click(R.id.rb_adjust_saturation)
            findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).let { it.slide(it.width.toFloat()) }
            click(R.id.icon_last)
            act()
        }
        // An undone change leaves nothing to hand back, so confirming cancels and keeps the same
        // Bitmap.
        assertEquals(Activity.RESULT_CANCELED, saturated {}.confirmAndWait())
        assertSame(original, BitmapHolder.sharedBitmap)

        // Redo brings the saturation step back before confirming.
        val adjust = saturated { click(R.id.icon_next) }
        // One point sends only ACTION_DOWN, so the initial button stays pressed while the picture
        // view is checked.
        adjust.findViewById<View>(R.id.icon_initial).touch(1f to 1f)
        assertEquals(View.VISIBLE, adjust.findViewById<View>(R.id.iv_picture).visibility)
        assertEquals(Activity.RESULT_OK, adjust.confirmAndWait())
        // From rgb(160, 80, 40), the extra saturation must push red above 160 and blue below 40.
        val (r, g, b) = channels(BitmapHolder.sharedBitmap.getPixel(10, 10)).toList()
        assertTrue("more saturated: $r $g $b", r > 160 && b < 40)
    }

    @Test
    fun adjustUndoPutsTheUndoneControlBackToZero() {
        picture(20, 20, Color.rgb(160, 80, 40))
        val adjust = open(AdjustActivity::class.java)
        val bar = adjust.findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar)
        adjust.click(R.id.rb_adjust_saturation)
        bar.slide(bar.width.toFloat())
        // Switching control keeps the saturation change and adds a contrast change after it.
        adjust.click(R.id.rb_adjust_contrast)
        bar.slide(bar.width.toFloat())
        // Undo removes the last change, which is contrast; selecting contrast again must show 0.0
        // rather than the slid maximum.
        adjust.click(R.id.icon_last)
        adjust.click(R.id.rb_adjust_contrast)
        assertEquals("0.0", adjust.findViewById<TextView>(R.id.tv_adjust).text.toString())
    }

    @Test
    fun cropGivesTheChosenRatio() {
        // Portrait 400 by 600 picture. Item 2 is checked as 4:3: a 4:3 box as wide as the picture
        // is 400 by 300 and fits in the 600 height, so the width stays 400 within 4 px.
        picture(400, 600)
        val crop = open(CropActivity::class.java)
        crop.tapItem(R.id.recycler_picture_crop, 2)
        assertEquals(Activity.RESULT_OK, crop.confirmAndWait())
        val result = BitmapHolder.sharedBitmap
        assertEquals(4f / 3, result.width.toFloat() / result.height, 0.02f)
        assertEquals(400f, result.width.toFloat(), 4f)
    }

    /**
     * Puts a 40 by 20 marked picture in the holder, applies each button in turn and checks the
     * displayed width. After each click it waits until the image view holds a different Bitmap
     * object, so the next click starts from the turned picture; a turn that kept the same object
     * would never satisfy the wait.
     */
    private fun turned(vararg buttons: Int, expectedWidth: Int): Activity {
        picture(40, 20)
        val rotate = open(PicEditRotateActivity::class.java, PicEditRotateActivity.createIntent(app))
        val photo = rotate.findViewById<ImageView>(R.id.photo_view)
        for (button in buttons) {
            val before = photo.bitmap()
            rotate.click(button)
            waitFor { photo.bitmap() !== before }
        }
        assertEquals(expectedWidth, photo.bitmap().width)
        return rotate
    }

    @Test
    fun rotateSwapsTheSidesAndTurnsTheMarkAndAFullTurnGivesNothing() {
        // A clockwise turn of 40 by 20 gives 20 by 40, and the red top-left mark moves to the
        // top-right pixel (19, 0).
        assertEquals(Activity.RESULT_OK, turned(R.id.qib_rotate_right, expectedWidth = 20).confirmAndWait(R.id.top_bar_done_button))
        assertEquals(Color.RED, BitmapHolder.sharedBitmap.getPixel(19, 0))
        // A counter-clockwise turn sends the same mark to the bottom-left pixel (0, 39).
        assertEquals(Activity.RESULT_OK, turned(R.id.qib_rotate_left, expectedWidth = 20).confirmAndWait(R.id.top_bar_done_button))
        assertEquals(Color.RED, BitmapHolder.sharedBitmap.getPixel(0, 39))
        // Right then left comes back to 40 wide with nothing changed, so confirming must cancel.
        val back = turned(R.id.qib_rotate_right, R.id.qib_rotate_left, expectedWidth = 40)
        assertEquals(Activity.RESULT_CANCELED, back.confirmAndWait(R.id.top_bar_done_button))
    }

    @Test
    fun flipMirrorsTheMark() {
        // Each triple holds a checkbox and where the top-left mark must land in a 40 by 20
        // picture: a horizontal flip moves it to (39, 0), a vertical flip to (0, 19), and (0, 0)
        // then turns white like the rest.
        for ((box, x, y) in listOf(Triple(R.id.cb_flip_h, 39, 0), Triple(R.id.cb_flip_v, 0, 19))) {
            picture(40, 20)
            val flip = open(PicEditFlipActivity::class.java, PicEditFlipActivity.createIntent(app))
            flip.click(box)
            assertEquals(Activity.RESULT_OK, flip.confirmAndWait(R.id.top_bar_done_button))
            assertEquals(Color.RED, BitmapHolder.sharedBitmap.getPixel(x, y))
            assertEquals(Color.WHITE, BitmapHolder.sharedBitmap.getPixel(0, 0))
        }
    }

    @Test
    fun scenePlacesThePictureOnTheChosenBackgroundInTheChosenSize() {
        picture(30, 30, Color.BLUE)
        val scene = open(SceneActivity::class.java)
        // Background item 1 is later compared with the top-left pixel of the bkda01 raw image, and
        // 9:16 is chosen as the frame.
        scene.tapItem(R.id.recycler_picture_scene, 1)
        scene.click(R.id.rb_scene_nine_sixteen)
        // Extra idle so the ratio change has run before confirming.
        idle()
        assertEquals(Activity.RESULT_OK, scene.confirmAndWait(R.id.makeSure))
        val result = BitmapHolder.sharedBitmap
        assertEquals(9f / 16, result.width.toFloat() / result.height, 0.02f)
        // Pixel (2, 2) of the result must match the decoded background's top-left pixel, and the
        // centre must still show the blue picture.
        val background = BitmapFactory.decodeResource(app.resources, R.raw.bkda01).getPixel(0, 0)
        assertEquals(background, result.getPixel(2, 2))
        assertEquals(Color.BLUE, result.getPixel(result.width / 2, result.height / 2))
    }

    @Test
    fun mattingKeepsTheBrushedAreaShowsItInPreviewAndRefusesToSaveWithoutOne() {
        picture(60, 60, Color.GREEN)
        // With no brush chosen and nothing drawn, confirming cancels.
        val none = open(MattingActivity::class.java)
        assertEquals(Activity.RESULT_CANCELED, none.confirmAndWait())

        val matting = open(MattingActivity::class.java)
        // With brush 0 chosen but no stroke, confirming must not finish and must show a dialog
        // with the text checked below.
        matting.tapItem(R.id.recycler_picture_matting, 0)
        matting.click(R.id.top_bar_right_image)
        idle()
        assertFalse(matting.isFinishing)
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().window!!.decorView).innerText().contains("请先绘制抠图区域"))

        val view = matting.findViewById<View>(R.id.matting_view)
        val y = view.height / 2f
        // Three points across the middle row: down at the left edge, a move at the centre, up at
        // the right edge.
        view.touch(0f to y, view.width / 2f to y, view.width.toFloat() to y)

        // Preview is started for a result, which Robolectric only records, so the test opens
        // PreviewActivity itself with that same intent.
        matting.click(R.id.btn_preview)
        val request = shadowOf(matting).nextStartedActivityForResult
        val preview = open(PreviewActivity::class.java, request.intent)
        val shown = preview.findViewById<ImageView>(R.id.iv_picture).bitmap()
        // In the 60 by 60 picture, the brushed centre (30, 30) stays green while (30, 2), far from
        // the stroke, becomes white.
        assertEquals(Color.GREEN, shown.getPixel(30, 30))
        assertEquals(Color.WHITE, shown.getPixel(30, 2))
        assertEquals(Activity.RESULT_OK, preview.confirmAndWait())
        // Hands RESULT_OK back with the recorded request code; the matting screen must then finish
        // and publish the same cut-out picture.
        shadowOf(matting).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        assertTrue(matting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(matting).resultCode)
        assertEquals(Color.WHITE, BitmapHolder.sharedBitmap.getPixel(30, 2))
        assertEquals(Color.GREEN, BitmapHolder.sharedBitmap.getPixel(30, 30))
    }
}
