/*
 * Covers the first-run flow and the home screen. The first run is StartActivity's consent dialog
 * with its agreement and policy links, then on through LauncherActivity to MainActivity. The home
 * screen parts are the grid entries that go through the media picker, the banner's aspect ratio,
 * replies it cannot parse and the VIP promo card. consent() polls until a dialog is showing,
 * because the start screen shows it after background work. pick() answers MainActivity's picker
 * request and returns that request's intent, so a test can read the PickerMediaParameter
 * MainActivity sent.
 */
package com.bramerel.synthesis.diy.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.AppTestBase
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.loginAndVip.ui.ImageDialog
import com.bramerel.synthesis.diy.loginAndVip.ui.MineActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class StartAndMainTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Gives the class name of the screen an intent targets, and throws for an intent with no
     * component.
     */
    private fun Intent.target() = component!!.className

    private fun consent(): Dialog {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun firstStartAsksForConsentAndAgreeingLeadsThroughTheLauncherToMain() {
        val start = start(StartActivity::class.java)
        val dialog = consent()
        val message = dialog.findViewById<TextView>(R.id.message).text as Spanned
        // Sorts the links into reading order.
        val links = message.getSpans(0, message.length, ClickableSpan::class.java).sortedBy { message.getSpanStart(it) }
        assertEquals("agreement, then policy", listOf(1, 0), links.map {
            // Each link starts PrivacyActivity. The first, the agreement, passes type 1 and the
            // second, the policy, passes type 0, matching the types PrivacyActivityTest checks.
            it.onClick(dialog.findViewById(R.id.message))
            shadowOf(start).nextStartedActivity.getIntExtra("type", -1)
        })
        dialog.findViewById<android.view.View>(R.id.positive).performClick()
        // Agreeing goes to LauncherActivity, which in turn starts MainActivity.
        val launcher = nextStarted(start)!!
        assertEquals(LauncherActivity::class.java.name, launcher.target())
        assertEquals(MainActivity::class.java.name, nextStarted(start(LauncherActivity::class.java, launcher))!!.target())
        // Consent is remembered, so the next start goes straight to the launcher.
        assertEquals("a second start skips the dialog", LauncherActivity::class.java.name,
            nextStarted(start(StartActivity::class.java))!!.target())
    }

    @Test
    fun theConsentDialogAlsoShowsWhenTheSplashIsReleasedAfterTheFirstResume() {
        // With every io thread busy (64 is the io dispatcher's limit), the start screen's background step runs
        // only after the screen is resumed.
        val busy = CountDownLatch(64)
        // Holds the 64 coroutines until start() has returned.
        val release = CountDownLatch(1)
        repeat(64) { CoroutineScope(Dispatchers.IO).launch { busy.countDown(); release.await() } }
        try {
            // Waits until all 64 are running, so no io thread is free for the start screen's work.
            busy.await()
            start(StartActivity::class.java)
        } finally {
            // Released in finally so the io threads are freed even if start throws.
            release.countDown()
        }
        // Once the threads free up, the dialog must still appear on the already resumed screen.
        consent()
    }

    @Test
    fun decliningConsentClosesTheApp() {
        val start = start(StartActivity::class.java)
        // Declining finishes the start screen and opens nothing.
        consent().findViewById<android.view.View>(R.id.negtive).performClick()
        assertTrue(start.isFinishing)
        assertNull(shadowOf(start).nextStartedActivity)
    }

    private fun pick(main: Activity, vararg paths: String): Intent {
        val request = shadowOf(main).nextStartedActivityForResult
        // The parameter MainActivity sent with the picker, carrying the request code it expects
        // back.
        val parameter = request.intent.getParcelableExtra<PickerMediaParameter>(PickerMediaParameter.PICKER_MEDIA)!!
        val answer = Intent().putExtra(PickerMediaParameter.REQUEST_CODE, parameter.requestCode)
            .putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, ArrayList(paths.map { MediaModel(it) }))
        // Matches the result to the request by its intent and uses the picker's RESULT_OK.
        shadowOf(main).receiveResult(request.intent, PickerMediaParameter.RESULT_OK, answer)
        return request.intent
    }

    @Test
    fun mainOpensEachEntryThroughThePickerWithItsRequestCode() {
        val main = start(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.rv)
        assertEquals(11, grid.adapter!!.itemCount)
        grid.getChildAt(4).performClick()
        // Grid entry 4 sends request code 104, which becomes the editor's fun extra. This is the
        // same value PictureEditingActivityTest uses to open CropActivity.
        val request = pick(main, "/photo.png").getParcelableExtra<PickerMediaParameter>(PickerMediaParameter.PICKER_MEDIA)!!
        assertEquals(104, request.requestCode)
        val editor = shadowOf(main).nextStartedActivity
        assertEquals(PictureEditingActivity::class.java.name, editor.target())
        assertEquals("/photo.png", editor.getStringExtra("path"))
        assertEquals(104, editor.getIntExtra("fun", -1))
        main.findViewById<android.view.View>(R.id.qib_splicing).performClick()
        val splicing = pick(main, "/a.png", "/b.png").getParcelableExtra<PickerMediaParameter>(PickerMediaParameter.PICKER_MEDIA)!!
        // Splicing accepts between 2 and 12 photos.
        assertEquals(listOf(2, 12), listOf(splicing.min, splicing.max))
        assertEquals(SplicingActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
        main.findViewById<android.view.View>(R.id.qib_synthesis).performClick()
        pick(main, "/c.png")
        // Synthesis passes the chosen path as the Picture extra.
        assertEquals("/c.png", shadowOf(main).nextStartedActivity.getStringExtra("Picture"))
        main.findViewById<android.view.View>(R.id.qib_jigsaw).performClick()
        // Jigsaw and settings open directly, without the picker.
        assertEquals(JigsawModelActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
        main.findViewById<android.view.View>(R.id.qib_setting).performClick()
        assertEquals(MineActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
    }

    @Test
    fun theBannerShowsEachPictureIn375To229() {
        val banner = start(MainActivity::class.java).findViewById<ViewGroup>(R.id.banner)
        settle()
        val image = (banner.getChildAt(0) as ViewGroup).getChildAt(0)
        // The image matches the banner width, and its height is width*229/375 rounded. For
        // example, 750 wide gives 458.
        assertEquals(listOf(banner.width, Math.round(banner.width * 229 / 375f)), listOf(image.width, image.height))
    }

    @Test
    fun unreadableRepliesOnTheHomeScreenAreNotLeftToTheGlobalErrorHandler() {
        val unhandled = mutableListOf<Throwable>()
        // Collects errors that reach RxJava's global handler so the test can assert there were
        // none.
        RxJavaPlugins.setErrorHandler { unhandled += it }
        try {
            signIn("garbled01")
            // The test server answers these three endpoints with unreadable bodies.
            server.unreadable += listOf("api/queryVipPriceByKey", "api/vip/queryVipCardConfig", "api/appIsRenew")
            start(MainActivity::class.java)
            settle()
        } finally {
            // Reset so the handler does not carry over into other tests.
            RxJavaPlugins.setErrorHandler(null)
        }
        // On a device that handler ends the app.
        assertEquals(listOf<Throwable>(), unhandled)
    }

    @Test
    fun aSignedInNonVipSeesThePromoCardWhoseTapOpensTheVipCentre() {
        val image = File(app.cacheDir, "promo.png").apply {
            // A blank 20x20 PNG serves as the card image.
            outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // An empty image URL must suppress the card.
        server.vipCardImageUrl = ""
        start(MainActivity::class.java)
        settle()
        assertFalse("no card without an image", ShadowDialog.getLatestDialog() is ImageDialog)
        signIn("promo01")
        // For a signed-in non-VIP with an image path, the card shows.
        server.vipCardImageUrl = image.path
        val main = start(MainActivity::class.java)
        settle()
        val card = ShadowDialog.getLatestDialog() as ImageDialog
        // Tapping the image opens the VIP centre.
        card.findViewById<android.view.View>(R.id.ivImg).performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
    }
}
