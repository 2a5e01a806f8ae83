/*
 * Exercises the overlay and drawing tools, which are special effects, watermark, stickers, mosaic,
 * graffiti and text, on a 200 by 100 grey picture put into BitmapHolder.sharedBitmap before each
 * test. Screens are built directly through Robolectric. Each click, pick and stroke is followed by
 * settle, which runs 100 ms of queued main-looper work. Pixels are read by fractions of the
 * picture's size through at. Colour checks go through near and blend, so that integer rounding in
 * alpha merging does not fail them. A confirmed edit must finish with RESULT_OK and leave the
 * merged picture in the holder.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.ColorAdapter
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorToolsTwoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gray = Color.rgb(128, 128, 128)
    /**
     * Kept so that tests can compare results with the unedited pixels and put the same picture
     * back in the holder before opening a second screen.
     */
    private lateinit var picture: Bitmap

    @Before
    fun sharePicture() {
        picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(gray) }
        BitmapHolder.sharedBitmap = picture
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * setup drives the activity through create, start, resume and visible, and settle then runs
     * its posted work before any view is used.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun Activity.pick(recycler: Int, position: Int) {
        findViewById<RecyclerView>(recycler).getChildAt(position).performClick()
        settle()
    }

    /** Drags the seek bar to [progress] as a finger would end it. */
    private fun Activity.slide(id: Int, progress: Int) {
        // Setting progress alone does not end a drag, so the registered listener's
        // onStopTrackingTouch is called directly; this throws if the bar has no listener.
        val bar = findViewById<SeekBar>(id)
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    /** A horizontal finger stroke across the view at [y], from [x0] to [x1] (fractions of its size). */
    private fun View.stroke(y: Float, x0: Float, x1: Float) {
        // One timestamp serves as both down time and event time for all ten events: a down at x0,
        // eight moves in equal steps ending on x1, then an up at x1. Fractions scale by the view's
        // size, so on a 200 px wide view, x0 0.3 and x1 0.7 give a down at 60 and moves at 70, 80
        // and so on up to 140. When x0 equals x1, every event lands on one spot and acts as a tap.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float) =
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * width, y * height, 0))
        send(MotionEvent.ACTION_DOWN, x0)
        (1..8).forEach { send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * it / 8) }
        send(MotionEvent.ACTION_UP, x1)
        settle()
    }

    /**
     * Only valid after a confirm: the screen must be finishing with RESULT_OK, and its output is
     * read from the shared holder.
     */
    private fun Activity.result(): Bitmap {
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return BitmapHolder.sharedBitmap
    }

    /**
     * Maps fractions onto pixel indexes by truncation: on a 200 by 100 picture at(.8f, .85f) reads
     * (159, 84), and 1f reaches the last pixel rather than one past it.
     */
    private fun Bitmap.at(x: Float, y: Float) = getPixel((x * (width - 1)).toInt(), (y * (height - 1)).toInt())

    /**
     * Compares red, green and blue, at shifts 16, 8 and 0, within 3 levels each; alpha is not
     * compared.
     */
    private fun near(expected: Int, actual: Int) =
        listOf(16, 8, 0).all { abs((expected shr it and 255) - (actual shr it and 255)) <= 3 }

    /**
     * Mixes each channel as (over × alpha + under × (255 − alpha)) / 255 with integer division,
     * starting from opaque black so the alpha byte is 255. With over 255, alpha 100 and under 128,
     * a channel gives (25500 + 19840) / 255 = 177.
     */
    private fun blend(over: Int, alpha: Int, under: Int) = listOf(16, 8, 0)
        .fold(Color.BLACK) { c, s -> c or (((over shr s and 255) * alpha + (under shr s and 255) * (255 - alpha)) / 255 shl s) }

    @Test
    fun withoutAPictureEveryToolClosesAtOnce() {
        // With nothing in the holder, each of these six screens must already be finishing right
        // after it opens.
        BitmapHolder.sharedBitmap = null
        listOf(SpecialEffectsActivity::class.java, MosaicActivity::class.java, StickerActivity::class.java,
            GraffitiActivity::class.java, PicEditTextActivity::class.java, WatermarkActivity::class.java)
            .forEach { assertTrue(it.simpleName, open(it).isFinishing) }
    }

    @Test
    fun specialEffectCoversThePictureAtTheChosenAlphaAndNoneRemovesIt() {
        val screen = open(SpecialEffectsActivity::class.java)
        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)
        // Picking a second effect replaces the first, so one sticker remains.
        screen.pick(R.id.recycler_picture_special, 1)
        screen.pick(R.id.recycler_picture_special, 2)
        assertEquals(1, stickers.stickersSize)
        // Progress 155 must give sticker alpha 100, matching 255 minus the progress.
        screen.slide(R.id.seek_bar_alpha, 155)
        assertEquals(100, stickers.stickers[0].alpha)
        // Item 0 clears the effect.
        screen.pick(R.id.recycler_picture_special, 0)
        assertTrue(stickers.hasNoStickers())
        // Picking again after clearing keeps the alpha set earlier, which the blend check below
        // depends on.
        screen.pick(R.id.recycler_picture_special, 1)
        screen.click(R.id.top_bar_right_image)
        // The expected centre is the raw effect's centre pixel blended at alpha 100 over the grey,
        // while the top-left corner must stay plain grey.
        val effect = BitmapFactory.decodeResource(app.resources, R.raw.txda01).let { it.getPixel(it.width / 2, it.height / 2) }
        val result = screen.result()
        assertTrue(near(blend(effect, 100, gray), result.at(.5f, .5f)))
        assertEquals(gray, result.at(0f, 0f))
    }

    @Test
    fun watermarkKeepsOnlyOneAndIsMergedAtTheBottomRight() {
        val screen = open(WatermarkActivity::class.java)
        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)
        // The alpha is set before any watermark exists, so progress 55 must carry over to the one
        // picked later as alpha 200.
        screen.slide(R.id.seek_bar_alpha, 55)
        screen.pick(R.id.recycler_picture_watermark, 1)
        // A second pick replaces the first, so only one watermark stays.
        screen.pick(R.id.recycler_picture_watermark, 2)
        assertEquals(1, stickers.stickersSize)
        assertEquals(200, stickers.stickers[0].alpha)
        screen.click(R.id.top_bar_right_image)
        val result = screen.result()
        // The lower-right point (159, 84) must differ from grey, while the upper-left point (39,
        // 19) must not.
        assertNotEquals(gray, result.at(.8f, .85f))
        assertEquals(gray, result.at(.2f, .2f))
    }

    @Test
    fun stickerAndImportedPhotoAreAddedWithTheAlphaAndMerged() {
        val screen = open(StickerActivity::class.java)
        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)
        // A sticker picked with the bar untouched is fully opaque.
        screen.pick(R.id.recycler_picture_sticker, 0)
        assertEquals(255, stickers.stickers[0].alpha)
        // Moving the bar to 55 must reach the existing sticker as well, and the imported photo
        // takes the same alpha, so both end at 200.
        screen.slide(R.id.seek_bar_alpha, 55)
        screen.click(R.id.qib_import)
        // Writes a 50 by 50 blue PNG to the cache folder and returns it as the picker's result,
        // with the launching intent and the picker's own RESULT_OK, as if that photo had been
        // chosen.
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val data = Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, arrayListOf(MediaModel(photo.path)))
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, PickerMediaParameter.RESULT_OK, data)
        settle()
        assertEquals(listOf(200, 200), stickers.stickers.map { it.alpha })
        screen.click(R.drawable.save)
        val result = screen.result()
        // Point (99, 34) must be covered by the merged stickers, while (9, 4) near the corner
        // stays grey.
        assertNotEquals(gray, result.at(.5f, .35f))
        assertEquals(gray, result.at(.05f, .05f))
    }

    @Test
    fun mosaicChangesTheStrokedAreaOnlyAndTheEraserRestoresIt() {
        // Each pixel has red equal to its x, green twice its y and blue 60, so neighbouring pixels
        // differ and any averaging shows; pixel (20, 10) has index 2020 and is rgb(20, 20, 60).
        picture = Bitmap.createBitmap(IntArray(200 * 100) { Color.rgb(it % 200, it / 200 * 2, 60) }, 200, 100, Bitmap.Config.ARGB_8888)
        BitmapHolder.sharedBitmap = picture
        val screen = open(MosaicActivity::class.java)
        // The stroke runs along the middle row from x 60 to 140, so the compared segment, x 90 to
        // 109 at y 50, lies inside it, while (20, 10) lies outside.
        screen.findViewById<View>(R.id.mosaic_view).stroke(.5f, .3f, .7f)
        screen.click(R.id.top_bar_right_image)
        val result = screen.result()
        fun row(bitmap: Bitmap) = (90..109).map { bitmap.getPixel(it, 50) }
        assertNotEquals(row(picture), row(result))
        assertEquals(picture.getPixel(20, 10), result.getPixel(20, 10))

        // The first result replaced the holder's picture, so the original is put back before the
        // second screen opens.
        BitmapHolder.sharedBitmap = picture
        val again = open(MosaicActivity::class.java)
        again.findViewById<View>(R.id.mosaic_view).stroke(.5f, .3f, .7f)
        // After the eraser goes over the same stroke, the row must match the original exactly.
        again.click(R.id.qib_eraser)
        again.findViewById<View>(R.id.mosaic_view).stroke(.5f, .3f, .7f)
        again.click(R.id.top_bar_right_image)
        assertEquals(row(picture), row(again.result()))
    }

    @Test
    fun graffitiStrokeHasTheChosenColourAndUndoRemovesTheLastOne() {
        val screen = open(GraffitiActivity::class.java)
        val canvas = screen.findViewById<View>(R.id.graffiti_view)
        // Colour item 2 is expected to be #f44336.
        screen.pick(R.id.recycler_picture_color, 2)
        // Two strokes at a quarter and at three quarters of the height; undo must remove only the
        // later one.
        canvas.stroke(.25f, .2f, .8f)
        canvas.stroke(.75f, .2f, .8f)
        screen.click(R.id.icon_last)
        screen.click(R.id.top_bar_right_image)
        val result = screen.result()
        assertEquals(Color.parseColor("#f44336"), result.at(.5f, .25f))
        assertEquals(gray, result.at(.5f, .75f))

        // A single stroke that is then undone leaves no change, so confirming must cancel.
        BitmapHolder.sharedBitmap = picture
        val undone = open(GraffitiActivity::class.java)
        undone.findViewById<View>(R.id.graffiti_view).stroke(.5f, .2f, .8f)
        undone.click(R.id.icon_last)
        undone.click(R.id.top_bar_right_image)
        assertTrue(undone.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(undone).resultCode)
    }

    /**
     * Flattens a view tree depth first, each parent before its children, so the dialog's button
     * and edit field can be found without ids.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun typedTextInTheChosenColourAndTypefaceIsMergedAndEmptyTextAddsNothing() {
        val screen = open(PicEditTextActivity::class.java, PicEditTextActivity.createIntent(app))
        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)
        val typefaces = screen.findViewById<RecyclerView>(R.id.recycler_typeface)
        // Settles until the typeface list has at least two items or five real seconds have passed,
        // so the loop cannot spin forever.
        val deadline = System.currentTimeMillis() + 5000
        while (typefaces.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline) settle()
        // Confirming before any text is typed must only show a toast and add no sticker.
        screen.click(R.id.qib_sure)
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast())
        assertTrue(stickers.hasNoStickers())

        screen.click(R.id.tv_input)
        val dialog = ShadowDialog.getLatestDialog()
        val parts = views(dialog.window!!.decorView)
        // The dialog's first button must leave it open while the field is empty; after typing, it
        // closes and the text appears on the screen.
        parts.filterIsInstance<Button>().first().performClick()
        assertTrue(dialog.isShowing)
        parts.filterIsInstance<EditText>().first().setText("Hi")
        parts.filterIsInstance<Button>().first().performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Hi", screen.findViewById<TextView>(R.id.tv_input).text.toString())

        // Transparency 100 gives the sticker alpha 155, which the pixel count below uses.
        screen.pick(R.id.recycler_color, 2)
        screen.pick(R.id.recycler_typeface, 1)
        screen.slide(R.id.sb_transparency, 100)
        screen.click(R.id.qib_sure)
        val sticker = stickers.stickers.single() as TextSticker
        assertEquals(Color.parseColor("#f44336"), sticker.color)
        assertEquals((typefaces.adapter as BaseQuickAdapter<*, *>).data[1], sticker.typeface)
        BitmapMerger.createViewBitmap(stickers)
        // x0 equal to x1 makes each stroke a tap: first near the top-left corner, then at the
        // centre after colour 3 is picked. Afterwards the colour list and the input text must show
        // the sticker's colour, position 2, rather than 3.
        stickers.stroke(.05f, .05f, .05f)
        screen.pick(R.id.recycler_color, 3)
        stickers.stroke(.5f, .5f, .5f)
        assertEquals(2, (screen.findViewById<RecyclerView>(R.id.recycler_color).adapter as ColorAdapter).selectedPosition)
        assertEquals(Color.parseColor("#f44336"), screen.findViewById<TextView>(R.id.tv_input).currentTextColor)
        screen.click(R.id.sure)
        // Allows up to five more real seconds beyond the typeface deadline for the save to finish.
        while (!screen.isFinishing && System.currentTimeMillis() < deadline + 5000) settle()
        val result = screen.result()
        // Counts pixels within 3 levels of #f44336 at alpha 155 over grey; more than 20 shows the
        // text was drawn with that colour and transparency.
        val red = (0 until result.width).flatMap { x -> (0 until result.height).map { y -> result.getPixel(x, y) } }
            .count { near(blend(Color.parseColor("#f44336"), 155, gray), it) }
        assertTrue(red > 20)
    }
}
