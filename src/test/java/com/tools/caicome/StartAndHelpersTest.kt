package com.tools.caicome

import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.LoginAuth
import app.net.AGREEMENT_PRIVACY_HTML
import app.net.AGREEMENT_USER_HTML
import app.prefs.AppSettings
import app.prefs.DebugLog
import app.prefs.DeviceIdUtils
import app.prefs.EventBusHelper
import app.prefs.FormatUtils
import app.prefs.ImageLoader
import app.task.db.TaskRepository
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.tools.caicome.model.ObjMessage
import com.tools.caicome.model.TaskModel
import com.tools.caicome.ui.activity.BrowsingHistoryActivity
import com.tools.caicome.ui.activity.ClearTaskLogOnChannelChange
import com.tools.caicome.ui.activity.WebViewActivity
import e.e.a.AuthSdk
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

class StartAndHelpersTest : AppTest() {
    private fun saveTasks(vararg ids: Int) = ids.forEach {
        // Advances the Robolectric main-looper clock 5 ms before every save, so no two saves share
        // a clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        TaskRepository.saveTask(Gson().fromJson("""{"id":$it,"title":"t$it","contact_list_open":1,"tags":[{"name":"tag$it"}]}""", TaskModel::class.java))
    }

    @Test
    fun historyPagesNewestFirstAndReopeningMovesToTop() {
        // Twelve tasks saved as ids 1 to 12: page 1 holds the ten newest, 12 down to 3, and page 2
        // the last two, 2 and 1.
        saveTasks(*(1..12).toList().toIntArray())
        val first = TaskRepository.loadTaskPage(1)
        assertEquals((12 downTo 3).toList(), first.map { it.id })
        assertEquals("tag12", first[0].tags.single().name)
        assertEquals(1, first[0].contact_list_open)
        assertEquals(listOf(2, 1), TaskRepository.loadTaskPage(2).map { it.id })
        // Saving id 5 again moves it to the front rather than adding a row, so the order becomes
        // 5, 12, 11, 10 and on, making row 3 task 10.
        saveTasks(5)
        assertEquals(listOf(5, 12), TaskRepository.loadTaskPage(1).take(2).map { it.id })
        val history = start(BrowsingHistoryActivity::class.java)
        val rv = history.findViewById<RecyclerView>(R.id.rv)
        waitFor { history.adapter.data.size == 10 }
        assertTrue(texts(rows(rv)[3]).containsAll(listOf("t10", "tag10")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        // Opening a row starts WebViewActivity and saves that task again, so 10 moves ahead of 5,
        // keeps contact_list_open = 1, and the two pages still hold twelve tasks.
        click(rows(rv)[3])
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(listOf(10, 5), TaskRepository.loadTaskPage(1).take(2).map { it.id })
        assertEquals(1, TaskRepository.loadTaskPage(1)[0].contact_list_open)
        assertEquals(12, TaskRepository.loadTaskPage(1).size + TaskRepository.loadTaskPage(2).size)
    }

    @Test
    fun newerVersionDownloadsThenInstalls() {
        val main = launch()
        val update = main.findViewById<TextView>(R.id.tv_new_version)
        waitFor { update.visibility == View.VISIBLE }
        click(update)
        waitFor { update.tag != null }
        assertEquals(64 * 1024L, File(update.tag as String).length())
        assertEquals("马上安装", update.text)
        assertTrue(update.isEnabled)
        // The install intent is already started after the first tap; a second tap starts one for
        // the same apk URI.
        val install = shadowOf(app).nextStartedActivity
        assertTrue(install.data.toString().endsWith(".apk"))
        click(update)
        assertEquals(install.data, shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun sameVersionShowsNoUpdate() {
        // Changes the shared seed in place, so the server reports this build's own version and no
        // update label appears.
        server.seed["version"].asJsonObject.addProperty("version_code", AppUtils.getAppVersionCode())
        val main = launch()
        waitFor { main.findViewById<View>(R.id.rv) != null }
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_new_version).visibility)
    }

    @Test
    fun historyIsClearedOncePerVersionWhenTheChannelChanged() {
        saveTasks(1)
        // Channel 1 keeps the history, switching to 5 clears it, and a third call still on 5 keeps
        // the task saved afterwards, so one change clears once.
        AppSettings.channelId = 1
        ClearTaskLogOnChannelChange.invoke()
        assertEquals(1, TaskRepository.loadTaskPage(1).size)
        AppSettings.channelId = 5
        ClearTaskLogOnChannelChange.invoke()
        assertTrue(TaskRepository.loadTaskPage(1).isEmpty())
        saveTasks(2)
        ClearTaskLogOnChannelChange.invoke()
        assertEquals(1, TaskRepository.loadTaskPage(1).size)
    }

    @Test
    fun oneKeyLoginReportsNoCarrierThroughItsListeners() {
        val codes = mutableListOf<Int>()
        LoginAuth.init(app) { code, _ -> codes += code }
        LoginAuth.setAuthListener { code, _ -> codes += code }
        LoginAuth.openLoginAuth(app, true, AGREEMENT_USER_HTML, AGREEMENT_PRIVACY_HTML, { code, _ -> codes += code }, { _, _ -> }) {}
        // The SDK stub answers every step with 1022, so the three recording listeners yield three
        // NO_CARRIER codes in all; the fourth ignores its code.
        assertEquals(listOf(AuthSdk.NO_CARRIER, AuthSdk.NO_CARRIER, AuthSdk.NO_CARRIER), codes)
        val config = AuthSdk.getInstance().portraitConfig
        assertEquals(AGREEMENT_USER_HTML to AGREEMENT_PRIVACY_HTML, config.userAgreementUrl to config.privacyUrl)
        assertNull(AuthSdk.getInstance().landscapeConfig)
        LoginAuth.setVisibility(false)
        LoginAuth.setCheckboxChecked(true)
        assertFalse(AuthSdk.getInstance().isVisible)
        assertTrue(AuthSdk.getInstance().isCheckboxChecked)
    }

    @Test
    fun formatRules() {
        // Below 100000 a count prints unchanged; from 100000 it is shown in units of 10000 with
        // one decimal and a W, a zero decimal dropped: 123456 gives 12.3W, 130000 gives 13W.
        assertEquals(listOf("99999", "10W", "12.3W", "13W"), listOf(99999, 100000, 123456, 130000).map(FormatUtils::formatCount))
        // 市 or 区 is stripped only when text precedes it, so a lone 市 stays, and null gives an
        // empty string.
        assertEquals(listOf("深圳", "朝阳", "北京", "市", ""), listOf("深圳市", "朝阳区", "北京", "市", null).map(FormatUtils::stripCitySuffix))
    }

    @Test
    fun deviceIdIsTheSavedOneOrAMadeOneThatIsKept() {
        AppSettings.uniqueDeviceId = "saved"
        assertEquals("saved", DeviceIdUtils.getDeviceIdOrFallback(app) {})
        AppSettings.uniqueDeviceId = ""
        var handed: String? = null
        // An empty saved id counts as none: a new one is made, handed to the callback and saved,
        // and the next call returns it without calling the callback, which would throw.
        val made = DeviceIdUtils.getDeviceIdOrFallback(app) { handed = it }
        assertTrue(!made.isNullOrEmpty() && made == handed && made == AppSettings.uniqueDeviceId)
        assertEquals(made, DeviceIdUtils.getDeviceIdOrFallback(app) { fail() })
    }

    private fun fail(): Nothing = throw AssertionError("a saved id is not made again")

    @Test
    fun debugLogOnlyInADebuggableBuild() {
        DebugLog.log("quiet")
        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo between the calls shows the flag is
        // read when logging, not fixed earlier.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        DebugLog.log("loud")
        val logged = ShadowLog.getLogs().joinToString { it.msg }
        assertTrue(logged.contains("loud") && !logged.contains("quiet"))
    }

    @Test
    fun imageLoaderUsesThePlaceholderForAnEmptyUrl() {
        val none = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(20, 20) }
        val placeholder = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(20, 20) }
        // An empty URL without a placeholder leaves no drawable, a null URL with a placeholder
        // shows it, and a null view must not throw.
        ImageLoader.loadImage(app, "", v = none)
        ImageLoader.loadImage(app, null, R.drawable.ic_login_head, corners = 4, v = placeholder)
        ImageLoader.loadImage(app, "x", v = null)
        waitFor { placeholder.drawable != null }
        assertNull(none.drawable)
    }

    class Subscriber {
        val received = mutableListOf<Int>()

        @Subscribe
        fun on(message: ObjMessage) {
            received += message.tag
        }
    }

    @Test
    fun eventBusDeliversOnlyWhileRegistered() {
        val subscriber = Subscriber()
        EventBusHelper.register(subscriber)
        EventBusHelper.post(ObjMessage().apply { tag = EventBusHelper.CITY_CHANGE })
        EventBusHelper.unregister(subscriber)
        // With EventBus's default posting thread mode delivery is synchronous, so received is
        // complete here; the LOGOUT post after unregister must not arrive.
        EventBusHelper.post(ObjMessage().apply { tag = EventBusHelper.LOGOUT })
        assertEquals(listOf(EventBusHelper.CITY_CHANGE), subscriber.received)
    }
}
