/*
 * Runs the splicing, synthesis and jigsaw flows end to end under Robolectric with solid-colour PNG
 * photos from the cache. It then checks the pictures each flow saves under
 * App.getInstance().imgPath. The helpers play the other screens: opened starts the screen an
 * activity launched, pick answers its pending picker with media paths, and through runs a
 * for-result screen and feeds its result back. pick and through idle the main looper so the caller
 * has handled the result before the next step. switchNeedsVip changes the test server's
 * if_need_vip switch and refetches it, and each save test checks FuncSwitchUtils afterwards.
 */
package com.bramerel.synthesis.diy.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.loginAndVip.ui.LoginIndexActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.filter.utils.MagicFilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplicingSynthesisJigsawTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a width by height PNG of one colour and returns its path. A file with the same name
     * is overwritten.
     */
    private fun picture(name: String, width: Int, height: Int, color: Int) = File(app.cacheDir, "$name.png").apply {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /**
     * Decodes every saved file in name order. The !! throws if the folder was never created.
     */
    private fun album(): List<Bitmap> =
        File(App.getInstance().imgPath).listFiles()!!.sortedBy { it.name }.map { BitmapFactory.decodeFile(it.path) }

    /**
     * Compares alpha, red, green and blue (shifts 24, 16, 8, 0) separately. For example, expected
     * 0xFFFF0000 against 0xFFF60505 differs by 9 in red and 5 in green and blue, which passes at
     * 12.
     */
    private fun assertNear(expected: Int, actual: Int, tolerance: Int = 12) = assertTrue(
        "expected ${Integer.toHexString(expected)}, was ${Integer.toHexString(actual)}",
        listOf(24, 16, 8, 0).all { abs((expected shr it and 0xff) - (actual shr it and 0xff)) <= tolerance })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.tap(list: Int, position: Int) = findViewById<RecyclerView>(list).getChildAt(position).performClick()

    /** The screen this one started: the intent its own code built. */
    private fun <T : Activity> Activity.opened(type: Class<T>): T = start(type, shadowOf(this).nextStartedActivity)

    /** Answers the picker this screen asked for with [paths]. */
    private fun Activity.pick(vararg paths: String) {
        val request = shadowOf(this).nextStartedActivityForResult
        val data = Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, paths.mapTo(ArrayList()) { MediaModel(it) })
        // Replies with the picker's own RESULT_OK constant and the request's code, as the picker
        // would.
        shadowOf(this).callOnActivityResult(request.requestCode, PickerMediaParameter.RESULT_OK, data)
        idle()
    }

    /** Opens the screen this one started for a result, lets [act] drive it and hands its result back. */
    private fun <T : Activity> Activity.through(type: Class<T>, act: T.() -> Unit) {
        val request = shadowOf(this).nextStartedActivityForResult
        // Starts the screen from the intent the caller built and runs act on it.
        val screen = start(type, request.intent).apply(act)
        // Forwards whatever result code and intent act left set on the screen.
        shadowOf(this).callOnActivityResult(request.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    private fun switchNeedsVip(needVip: Boolean) {
        server.switchData["if_need_vip"] = needVip
        // Refetches so the new value is used, and settle lets the request finish.
        FuncSwitchUtils.fetchSwitchValue()
        settle()
    }

    private fun assertGoesToLogin(screen: Activity) =
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

    @Test
    fun splicingStacksThePhotosEitherWayAndTheFirstSaveIsFreeOnlyWhileTheSwitchAllowsThenVipIsNeeded() {
        // A bare Activity serves only as the context that launches each screen.
        val host = start(Activity::class.java)
        // The photos are red 40x20, green 20x20 and blue 80x20.
        val photos = listOf(40 to Color.RED, 20 to Color.GREEN, 80 to Color.BLUE)
            .mapIndexed { i, (width, color) -> MediaModel(picture("s$i", width, 20, color)) }
        SplicingActivity.start(host, ArrayList(photos))
        val splicing = host.opened(SplicingActivity::class.java)
        // With the switch requiring VIP, a signed-out save goes to login.
        switchNeedsVip(true)
        splicing.click(R.id.save_icon)
        assertGoesToLogin(splicing)

        // With the switch off, the first save is free.
        switchNeedsVip(false)
        splicing.click(R.id.save_icon)
        waitFor { splicing.isFinishing }
        val vertical = album().single()
        // Vertical splicing brings every photo to the first photo's width of 40. Green 20x20 grows
        // to 40x40 and blue 80x20 shrinks to 40x10, giving 20 + 40 + 10 rows.
        assertEquals(40 to 20 + 40 + 10, vertical.width to vertical.height)
        // Rows 10, 40 and 65 fall inside the red 0-20, green 20-60 and blue 60-70 bands.
        listOf(10 to Color.RED, 40 to Color.GREEN, 65 to Color.BLUE).forEach { (y, color) -> assertNear(color, vertical.getPixel(20, y)) }
        // The free save is now used up.
        assertFalse(FuncSwitchUtils.canUseFunc("functab2Save"))

        SplicingActivity.start(host, ArrayList(photos))
        val again = host.opened(SplicingActivity::class.java)
        again.click(R.id.rb_splicing_h)
        again.click(R.id.save_icon)
        // Save is now gated: signed out leads to login, a plain account to the VIP centre, and an
        // account with vipType "0" saves.
        assertGoesToLogin(again)
        signIn("plain")
        again.click(R.id.save_icon)
        assertEquals(VipCenterActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        settle()
        signIn("vip", vipType = "0")
        again.click(R.id.save_icon)
        waitFor { again.isFinishing }
        val horizontal = album().last()
        // All heights are already 20, so the widths add up to 140: red 0-40, green 40-60, blue
        // 60-140, sampled at x = 20, 50 and 100.
        assertEquals(40 + 20 + 80 to 20, horizontal.width to horizontal.height)
        listOf(20 to Color.RED, 50 to Color.GREEN, 100 to Color.BLUE).forEach { (x, color) -> assertNear(color, horizontal.getPixel(x, 10)) }
    }

    @Test
    fun synthesisLaysTheBackgroundOverThePictureWithItsAlphaPatternAndFilter() {
        val host = start(Activity::class.java)
        // A 60x40 picture in rgb(200, 40, 40) lies under the background.
        SynthesisActivity.launch(host, picture("picture", 60, 40, Color.rgb(200, 40, 40)))
        val synthesis = host.opened(SynthesisActivity::class.java)
        val background = synthesis.findViewById<ImageView>(R.id.iv_bg)
        // Renders the background view as drawn, including its alpha, and samples the centre.
        fun backgroundPixel() = BitmapMerger.createViewBitmap(background).let { it.getPixel(it.width / 2, it.height / 2) }

        synthesis.click(R.id.qib_bg)
        // Picks the third built-in background.
        synthesis.through(PickerBgActivity::class.java) { tap(R.id.recycler_bg, 2) }
        // A freshly chosen background is drawn at alpha 155.
        assertEquals(155, Color.alpha(backgroundPixel()))
        val seekBar = synthesis.findViewById<SeekBar>(R.id.seek_bar_alpha)
        seekBar.progress = 55
        // Setting progress in code fires no touch callbacks, so onStopTrackingTouch, which the
        // test relies on to apply the value, is invoked directly.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // Chooses the fourth pattern before picking a new background, which is expected to keep
        // both the pattern and the alpha.
        synthesis.tap(R.id.recycler_synthesis_pattern, 3)
        synthesis.click(R.id.qib_bg)
        synthesis.through(PickerBgActivity::class.java) {
            click(R.id.ic_picture_push)
            pick(picture("background", 50, 50, Color.rgb(0, 100, 200)))
        }
        // Alpha 200 is 255 minus the progress of 55. The colour is 255 minus each channel of
        // rgb(0, 100, 200), giving 255, 155, 55.
        assertNear(Color.argb(200, 255, 155, 55), backgroundPixel(), 2)

        synthesis.click(R.id.qib_picture)
        // Replaces the picture with a 30x60 blue one.
        synthesis.pick(picture("replacement", 30, 60, Color.rgb(40, 40, 200)))
        // Relies on the filter list showing Constants.FILTER_TYPES in order.
        synthesis.tap(R.id.recycler_synthesis_filter, Constants.FILTER_TYPES.indexOf(MagicFilterType.BLACKCAT))
        val shown = synthesis.findViewById<ImageView>(R.id.magic_image).drawable as BitmapDrawable
        val filtered = shown.bitmap.getPixel(15, 30)
        assertEquals(30 to 60, shown.bitmap.width to shown.bitmap.height)
        // The source is far bluer than red (40 against 200), so after the filter the two channels
        // must be within 30 of each other.
        assertTrue(abs(Color.red(filtered) - Color.blue(filtered)) < 30)

        synthesis.click(R.id.top_bar_save)
        waitFor { synthesis.isFinishing }
        val saved = album().single()
        // The save keeps the picture's 30x60 size.
        assertEquals(30 to 60, saved.width to saved.height)
        // Blends a background channel at alpha 200 over the picture channel at 255 - 200 = 55. For
        // example, red 255 over 0 gives 200.
        val mix = { over: Int, under: Int -> (over * 200 + under * 55) / 255 }
        assertNear(Color.rgb(mix(255, Color.red(filtered)), mix(155, Color.green(filtered)), mix(55, Color.blue(filtered))),
            saved.getPixel(15, 30))
        assertFalse(FuncSwitchUtils.canUseFunc("functab3Save"))

        // The same built-in background in a new synthesis comes without the earlier pattern and alpha.
        settle()
        // Signed in as VIP, since the free save was used above.
        signIn("vip", vipType = "0")
        SynthesisActivity.launch(host, picture("picture", 60, 40, Color.rgb(200, 40, 40)))
        val next = host.opened(SynthesisActivity::class.java)
        next.click(R.id.qib_bg)
        // Uses the same third background and saves without touching alpha or pattern.
        next.through(PickerBgActivity::class.java) { tap(R.id.recycler_bg, 2) }
        next.click(R.id.top_bar_save)
        waitFor { next.isFinishing }
        val bg = BitmapFactory.decodeResource(app.resources, R.mipmap.ic_bg03).getPixel(0, 0)
        // Works per channel: background at 155 over the picture at 100, e.g. red (bg*155 +
        // 200*100)/255. Color.BLACK supplies the opaque alpha byte.
        val over = { s: Int -> ((bg shr s and 255) * 155 + (Color.rgb(200, 40, 40) shr s and 255) * 100) / 255 shl s }
        assertNear(Color.BLACK or over(16) or over(8) or over(0), album().last().getPixel(30, 3))
    }

    @Test
    fun jigsawAsksForOnePhotoPerPieceAndSavesThemOnTheChosenBackground() {
        val model = start(JigsawModelActivity::class.java)
        idle()
        // Next without a template only shows a prompt.
        model.click(R.id.topbar_right_next_button)
        waitForText("请先选择模板")
        // Picks the first straight layout with three areas.
        model.tap(R.id.recycler_jigsaw, PuzzleUtils.getAllPuzzleLayouts().indexOfFirst { it.areaCount == 3 && it is NumberStraightLayout })
        model.click(R.id.topbar_right_next_button)
        // Peeks without consuming, so pick() can still take this request.
        val parameter = shadowOf(model).peekNextStartedActivityForResult().intent
            .getParcelableExtra<PickerMediaParameter>(PickerMediaParameter.PICKER_MEDIA)!!
        // The picker must ask for exactly one photo per piece.
        assertEquals(3 to 3, parameter.min to parameter.max)
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE)
        model.pick(*colors.mapIndexed { i, color -> picture("j$i", 30, 20, color) }.toTypedArray())
        // The template screen closes once photos are chosen, having started the jigsaw screen.
        assertTrue(model.isFinishing)

        val jigsaw = model.opened(JigsawActivity::class.java)
        idle()
        // Taps the third colour swatch, expected to give a #f44336 background.
        jigsaw.tap(R.id.recycler_color, 2)
        jigsaw.click(R.id.topbar_right_save_button)
        waitFor { jigsaw.isFinishing }
        val saved = album().single()
        // A corner pixel shows the background.
        assertNear(Color.parseColor("#f44336"), saved.getPixel(1, 1))
        // Samples the centre of each third of the height, at 1/6, 3/6 and 5/6. For a 600-row
        // picture that is rows 100, 300 and 500, expected red, green and blue from top to bottom.
        colors.forEachIndexed { row, color -> assertNear(color, saved.getPixel(saved.width / 2, saved.height * (2 * row + 1) / 6)) }
        assertFalse(FuncSwitchUtils.canUseFunc("functab1Save"))
    }

    @Test
    fun jigsawKeepsTheChosenTemplateWhenTheScreenIsRecreatedWhileThePickerIsOpen() {
        // Keeps the controller so the activity can be recreated while the picker request is
        // pending.
        val controller = Robolectric.buildActivity(JigsawModelActivity::class.java).setup()
        idle()
        val layouts = PuzzleUtils.getAllPuzzleLayouts()
        val index = layouts.indexOfFirst { it.areaCount == 3 && it is NumberStraightLayout }
        controller.get().tap(R.id.recycler_jigsaw, index)
        controller.get().click(R.id.topbar_right_next_button)
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        // recreate() saves state, destroys the activity and builds a new instance, and the result
        // below goes to that new one.
        val model = controller.recreate().get()
        val data = Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA,
            (0..2).mapTo(ArrayList()) { MediaModel(picture("r$it", 30, 20, Color.RED)) })
        // Answers with three red photos using the request code recorded before recreation.
        shadowOf(model).callOnActivityResult(request.requestCode, PickerMediaParameter.RESULT_OK, data)
        val opened = shadowOf(model).nextStartedActivity
        // The jigsaw screen must get Type 1, PieceSize 3 and the chosen layout's theme. A -1 means
        // an extra was missing.
        assertEquals(listOf(1, 3, (layouts[index] as NumberStraightLayout).theme),
            listOf("Type", "PieceSize", "ThemeId").map { opened.getIntExtra(it, -1) })
        // Tears down the recreated activity.
        controller.pause().stop().destroy()
    }
}
