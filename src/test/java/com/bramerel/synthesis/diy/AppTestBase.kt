package com.bramerel.synthesis.diy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bramerel.synthesis.diy.account.HashUtils
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.base2.RequestHeaderInterceptor
import com.bramerel.synthesis.diy.base2.ResponseDecryptInterceptor
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel
import com.bramerel.synthesis.diy.loginAndVip.model.User
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent
import com.bramerel.synthesis.diy.server.BackendServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.param.RxHttp
import java.util.concurrent.TimeUnit

/**
 * Runs the app against the backend stand-in: the app's own client, with the NetEase SMS host pointed at the
 * stand-in as the run's setup does. Screens started through [start] are destroyed after each test.
 */
abstract class AppTestBase {
    protected lateinit var server: BackendServer
    private lateinit var client: OkHttpClient
    /**
     * Every activity built through start(), kept so stopBackend can tear each one down.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * JUnit makes a new instance per test, so this count starts at zero each time.
     */
    var userEvents = 0

    /**
     * EventBus's default mode is POSTING, so this runs on whichever thread posted the event.
     */
    @Subscribe
    fun onUser(event: UserEvent) {
        userEvents++
    }

    @Before
    fun startBackend() {
        server = BackendServer.start()
        val base = server.baseUrl().toHttpUrl()
        client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // Only requests to that one host are rewritten, to plain http at the server's host
                // and port; path and query stay. Added first, so the header and decrypt
                // interceptors see the rewritten URL.
                chain.proceed(if (request.url.host != "api.netease.im") request
                else request.newBuilder().url(request.url.newBuilder().scheme("http").host(base.host).port(base.port).build()).build())
            }
            .addInterceptor(RequestHeaderInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .build()
        // From here on, every RxHttp call, account() included, goes through this client.
        RxHttpPlugins.init(client)
        // Paired with unregister in stopBackend. Otherwise the default bus keeps finished test
        // instances and goes on counting into them.
        EventBus.getDefault().register(this)
    }

    @After
    fun stopBackend() {
        // Unregister before teardown, so events posted while screens are destroyed are not
        // counted.
        EventBus.getDefault().unregister(this)
        // runCatching keeps one failing teardown from skipping the others or the server close.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        server.close()
    }

    /**
     * setup() runs create, start, postCreate, resume and visible.
     */
    protected fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** Runs the main looper until [done] holds: network answers arrive on io threads and are handed to it. */
    protected fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs what is queued on the main looper, so answers posted from io threads are
            // handled before done() is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The failure message lists the dialog texts shown so far.
            check(System.currentTimeMillis() < end) { "timed out; shown: ${dialogTexts()}" }
            // Gives io threads time to post their answers before the next round.
            Thread.sleep(20)
        }
    }

    /** Runs the screen, its timers included, until it starts another screen or finishes; gives what it started. */
    protected fun nextStarted(activity: Activity): Intent? {
        waitFor {
            // Advances the main looper clock 100 ms per round, so delayed posts fire. For example,
            // a 2 s delay needs about 20 rounds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // peek leaves the intent queued for the line below. A finish with nothing started
            // yields null.
            shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing
        }
        return shadowOf(activity).nextStartedActivity
    }

    /** Waits until no request has been running for a while and their answers have been handed over. */
    protected fun settle() {
        var quietSince = System.currentTimeMillis()
        waitFor {
            // Any running call resets the quiet mark. Only calls on this client's dispatcher
            // count.
            if (client.dispatcher.runningCallsCount() > 0) quietSince = System.currentTimeMillis()
            // Done once 200 ms pass with no call running; waitFor idles the looper, so their
            // answers are handled.
            System.currentTimeMillis() - quietSince > 200
        }
    }

    /** The texts of the shown views in this view's tree. */
    protected fun View.texts(): List<String> = when {
        // INVISIBLE and GONE both hide a whole subtree from the result.
        visibility != View.VISIBLE -> emptyList()
        // Checked before ViewGroup. Buttons and edit fields are TextViews and count too.
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The texts of every dialog shown so far, tips included. */
    protected fun dialogTexts(): List<String> = ShadowDialog.getShownDialogs().flatMap { it.window!!.decorView.texts() }

    /**
     * Matches a whole text exactly, not a substring.
     */
    protected fun waitForText(text: String) = waitFor { text in dialogTexts() }

    /**
     * Sends the form synchronously via blockingFirst; the password goes out through
     * HashUtils.md5Upper.
     */
    protected fun account(path: String, name: String, password: String): ApiModel = RxHttp.postForm(path)
        .add("appid", "YOUR_APP_ID").add("username", name).add("pwd", HashUtils.md5Upper(password)).add("loginType", "1")
        .asClass(ApiModel::class.java).blockingFirst()

    /** Registers the account on the backend (VIP of [vipType] when given) and keeps it signed in, as a login does. */
    protected fun signIn(name: String, password: String = "secret1", vipType: String? = null): User {
        // The registration answer is ignored, so a name already taken still goes on to login.
        account("api/doRegisterOnNew", name, password)
        // Marked before login, so the login answer can reflect the VIP state.
        vipType?.let { server.markVip(name, it) }
        // A login answer without obj throws at the next line.
        val user = account("api/doLoginOnNew", name, password).obj
        // The saved user holds the same hash that was sent, not the plain password.
        user.password = HashUtils.md5Upper(password)
        UserSession.getInstance().saveUser(user)
        return user
    }
}
