package com.tools.caicome

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.prefs.ClickThrottle
import backend.StandInServer
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs the app under Robolectric against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StandInServer
    val app get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        // Robolectric keeps static state between tests: forget cached preferences and the last tap
        (field(SPUtils::class.java, "SP_UTILS_MAP").get(null) as MutableMap<*, *>).clear()
        field(ClickThrottle::class.java, "lastClick").setLong(ClickThrottle, 0L)
        server = StandInServer().start()
        System.setProperty("caicome.base_url", server.baseUrl)
    }

    @After
    fun stopServer() {
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.stop()
        Glide.tearDown()
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

    /** The refresh layout's footer says there is no more data. */
    fun noMoreData(srl: SmartRefreshLayout) = texts(srl.refreshFooter!!.view).contains(app.getString(R.string.srl_footer_nothing))

    /** What the server now holds for a task (GET tasks/{id}). */
    fun serverTask(id: Int): JsonObject {
        val body = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "tasks/$id").build()).execute().body!!.string()
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data")
    }

    /** Scrolls the list to its top and pulls it down (refresh), or to its end and pushes it up (load more), with a finger drag. */
    fun pull(srl: SmartRefreshLayout, loadMore: Boolean) {
        val rv = srl.findViewById<RecyclerView>(R.id.rv)
        rv.scrollToPosition(if (loadMore) rv.adapter!!.itemCount - 1 else 0)
        shadowOf(Looper.getMainLooper()).idle()
        drag(srl, if (loadMore) -600f else 600f)
    }

    private fun drag(view: View, dy: Float) {
        val (x, y, t) = Triple(view.width / 2f, view.height / 2f, SystemClock.uptimeMillis())
        fun touch(action: Int, step: Int) = MotionEvent.obtain(t, t + step * 16L, action, x, y + dy * step / 20, 0)
            .also { view.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts what the launcher starts: the manifest's launcher activity. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** The activity the app started last, started for real. */
    fun <T : Activity> startNext(type: Class<T>): T {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return start(type, next)
    }

    /** Runs the main looper until condition holds, while the server answers. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met in 10 s")
    }

    fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row views a RecyclerView shows, laid out. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The texts a person sees on the view and its children. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun actions(event: String) = server.actions.filter { it["event"] == event }
}
