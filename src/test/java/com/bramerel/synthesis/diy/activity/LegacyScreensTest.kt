/*
 * Drives the feedback, cut-out, background-choosing and composing screens in Robolectric. Each
 * screen is started with a real Intent, run through setup, then worked by clicking views by id or
 * list children. When a screen starts another for a result, reply pops that request and feeds back
 * a prepared answer, so a chain of screens runs without building every one. Pictures are written
 * as real PNGs in the cache directory and decoded again to check sizes and pixel colours.
 */
package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.App
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.view.BeautifyImageView
import com.bramerel.synthesis.diy.view.PickbgListener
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs

/**
 * Native graphics makes Bitmap pixels real, so the PNGs written and decoded here carry actual
 * colours.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Lets extras add to an Intent aimed at the screen, and setup brings it to created, started,
     * resumed and visible before the test touches it.
     */
    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(screen, Intent(app, screen).apply(extras)).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Clicks the position-th laid-out child of R.id.rv, which matches the adapter position only
     * while the list is unscrolled.
     */
    private fun Activity.tap(position: Int) = findViewById<RecyclerView>(R.id.rv).getChildAt(position).performClick()

    /** Answers the screen [host] started last with [data]; returns the intent that started it. */
    private fun reply(host: Activity, data: Intent, resultCode: Int = Activity.RESULT_OK): Intent {
        // Removes the pending start-for-result, so calling reply again answers the following
        // request, and delivers data under that request's own code.
        val request = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).callOnActivityResult(request.requestCode, resultCode, data)
        return request.intent
    }

    /**
     * Runs main-looper tasks due within the given seconds of simulated time; the default 0 runs
     * only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Writes a PNG colouring each column with paint(x) and returns its path; 100 by 60 with x
     * below 50 red gives a red left half and a blue right half.
     */
    private fun picture(name: String, width: Int, height: Int, paint: (x: Int) -> Int) = File(app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, paint(x))
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    private fun decode(path: String) = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * listFiles fails if the folder is absent, and single throws when the save wrote no file or
     * several.
     */
    private fun albumPicture() = decode(File(App.getInstance().imgPath).listFiles()!!.single().path)

    @Test
    fun feedbackSubmitThanksAndCloses() {
        val feedback = start(FeedbackActivity::class.java)
        feedback.click(R.id.tv_submit)
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun koutuCropsAndRotatesThePictureAndReturnsTheSavedPath() {
        val path = picture("wide.png", 100, 60) { x -> if (x < 50) Color.RED else Color.BLUE }
        val koutu = start(KoutuActivity::class.java) { putExtra("path", path) }
        val image = koutu.findViewById<BeautifyImageView>(R.id.image)
        // The bitmap arrives later, so poll for up to five seconds, sleeping and draining the
        // looper each round.
        val end = System.currentTimeMillis() + 5000
        while (image.currentBitmap == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        koutu.tap(3)
        koutu.click(R.id.qib_sure)
        assertEquals(45 to 60, image.currentBitmap.width to image.currentBitmap.height)
        koutu.click(R.id.tv_rotate)
        koutu.tap(1)
        koutu.click(R.id.top_bar_right_text)
        val result = shadowOf(koutu).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(koutu).resultCode)
        val saved = decode(result.getStringExtra("path")!!)
        // Width and height swap, 45 by 60 becoming 60 by 45, a quarter turn; red, on the left of
        // the source, now sits at the top and blue at the bottom.
        assertEquals(60 to 45, saved.width to saved.height)
        assertTrue(Color.red(saved.getPixel(30, 5)) > 200 && Color.blue(saved.getPixel(30, 40)) > 200)
    }

    @Test
    fun koutuRotateLeavesAPictureThatDidNotDecodeAlone() {
        val path = File(app.cacheDir, "broken.png").apply { writeText("not a picture") }.path
        val koutu = start(KoutuActivity::class.java) { putExtra("path", path) }
        idle()
        koutu.click(R.id.tv_rotate)
        koutu.tap(1)
        // Rotating when the file never decoded must leave the screen open.
        assertFalse(koutu.isFinishing)
    }

    @Test
    fun selecrbgReturnsABuiltInBackgroundOrACutOutPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val picked = mutableListOf<Triple<String, Boolean, Int>>()
        val listener = PickbgListener { path, isImage, resId -> picked += Triple(path, isImage, resId) }
        // Two launches share one listener and each leaves its own pending request.
        repeat(2) { SelecrbgActivity.launch(host, listener) }
        val requests = List(2) { shadowOf(host).nextStartedActivityForResult }
        val screens = requests.map { Robolectric.buildActivity(SelecrbgActivity::class.java, it.intent).setup().get() }
        screens[0].findViewById<RecyclerView>(R.id.recycler_picker_media).getChildAt(2).performClick()
        screens[1].click(R.id.top_bar_right_text)
        // The right-text button opened a photo picker; answering it makes the screen start a
        // further screen, whose request carries the picked path and is answered with a cut-out.
        reply(screens[1], Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, arrayListOf(MediaModel("/p/photo.png"))),
            PickerMediaParameter.RESULT_OK)
        assertEquals("/p/photo.png", reply(screens[1], Intent().putExtra("path", "/p/cut.jpg")).getStringExtra("path"))
        // Results reach the host only here, each under its own request code, so the listener sees
        // them in this order: a built-in background as empty path, false and its resource id, a
        // photo as its cut-out path, true and 0.
        requests.zip(screens).forEach { (request, screen) ->
            shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
        assertEquals(listOf(Triple("", false, R.mipmap.ic_bg03), Triple("/p/cut.jpg", true, 0)), picked)
    }

    @Test
    fun picsythesisSavesThePortraitOverTheBackgroundThroughAMaskOnceThePicturesAreIn() {
        val screen = start(PicsythesisActivity::class.java)
        screen.click(R.id.top_bar_right_image)
        assertEquals("请先选择人像或背景哦！", ShadowToast.getTextOfLatestToast())
        screen.click(R.id.pickPortraitButton)
        // The picker's path leads to a follow-up request, answered with a real 10 by 100 red PNG
        // that the screen then loads.
        reply(screen, Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, arrayListOf(MediaModel("/p/me.png"))),
            PickerMediaParameter.RESULT_OK)
        reply(screen, Intent().putExtra("path", picture("me.png", 10, 100) { Color.RED }))
        idle(1)
        screen.click(R.id.pickBgButton)
        reply(screen, Intent().putExtra("ismedia", false).putExtra("mipmap", R.mipmap.ic_bg01))
        idle(1)
        screen.click(R.id.effectToolButton)
        screen.findViewById<RadioGroup>(R.id.tool_choices).getChildAt(1).performClick()
        screen.click(R.id.tool_confirm)
        screen.click(R.id.top_bar_right_image)
        idle()
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        val saved = albumPicture()
        // Samples at the centre, where the portrait sits, and at one fifth across, both a quarter
        // down; both must be grey within 10 per channel yet differ in red by over 30.
        val portrait = saved.getPixel(saved.width / 2, saved.height / 4)
        val background = saved.getPixel(saved.width / 5, saved.height / 4)
        for (pixel in listOf(portrait, background)) {
            assertTrue(abs(Color.red(pixel) - Color.green(pixel)) < 10 && abs(Color.green(pixel) - Color.blue(pixel)) < 10)
        }
        assertTrue(abs(Color.red(portrait) - Color.red(background)) > 30)
    }
}
