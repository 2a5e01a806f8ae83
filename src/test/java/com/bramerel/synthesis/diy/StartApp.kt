package com.bramerel.synthesis.diy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.bramerel.synthesis.diy.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): runs the app from its launcher intent against the backend stand-in, agrees to
 * the privacy dialog, follows each started screen to the main screen, saves a PNG of every screen under
 * target/screens/ and prints each screen's visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTestBase() {
    /**
     * Relative to the working directory. %02d gives 01, 02, and so on, so files sort in visit
     * order.
     */
    private val folder = File("target/screens").apply { mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            // Built here rather than through start(), so it is not in the teardown list and stays
            // alive until the run ends.
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            settle()
            show(screen.javaClass.simpleName, screen.window.decorView)
            // Only the latest dialog, and only while it is showing. R.id.positive is clicked only
            // if the dialog has it; otherwise it is just shot.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                show(it.javaClass.simpleName, it.window!!.decorView)
                it.findViewById<View>(R.id.positive)?.performClick()
            }
            // MainActivity ends the walk. Any other screen that finishes without starting one
            // gives null and ends it too.
            intent = if (screen is MainActivity) null else nextStarted(screen)
        }
    }

    private fun show(name: String, view: View) {
        // Sizes come from the laid-out decor view. A zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(folder, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name ($file)")
        view.texts().filter { it.isNotBlank() }.forEach { println("   $it") }
    }
}
