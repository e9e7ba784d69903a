/*
 * Runs the account screens against AppTest's server: SMS login from the my tab, the login input
 * checks, nickname updates with a kept token and an expired one, feedback titles, and the menu's
 * cache clearing and logout. Each test checks views, toasts, LoginSession and the actions the
 * server recorded. waitFor covers the replies that arrive asynchronously.
 */
package com.tools.caicome

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppSettings
import app.prefs.LoginSession
import com.blankj.utilcode.util.PathUtils
import com.google.gson.JsonArray
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.ui.activity.FeedbackActivity
import com.tools.caicome.ui.activity.LoginActivity
import com.tools.caicome.ui.activity.NicknameActivity
import com.zhy.view.flowlayout.TagFlowLayout
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class AccountTest : AppTest() {
    private val mobile = "13800000001"

    /** Logs in with the app's HTTP client alone: its TokenInterceptor keeps the token from the header. */
    private fun signIn(): String {
        val client = HttpHelper.client
        // The SMS request must come first so that the server has a code for smsCodeFor. Its
        // response is closed unread.
        client.newCall(Request.Builder().url(server.baseUrl + "loginSms?mobile=$mobile").build()).execute().close()
        val form = FormBody.Builder().add("mobile", mobile).add("code", server.smsCodeFor(mobile)!!).build()
        // Returns the login response's Authorization header, which the nickname test compares with
        // LoginSession.token.
        return client.newCall(Request.Builder().url(server.baseUrl + "login").post(form).build()).execute().header("Authorization")!!
    }

    private fun myTab(): Pair<FragmentActivity, View> {
        val main = launch() as FragmentActivity
        click(main.findViewById(R.id.tv_tab_my))
        // tab2 is the tag under which the main screen keeps the my tab.
        return main to main.supportFragmentManager.findFragmentByTag("tab2")!!.requireView()
    }

    private fun menuCount(my: View) = my.findViewById<RecyclerView>(R.id.rv_menu).adapter!!.itemCount

    @Test
    fun smsLoginFromTheMyTab() {
        val (_, my) = myTab()
        // While logged out, the menu has 4 rows.
        assertEquals(4, menuCount(my))
        click(my.findViewById(R.id.tv_login_prompt))
        val login = startNext(LoginActivity::class.java)
        val getCode = login.findViewById<TextView>(R.id.tv_code)
        val submit = login.findViewById<TextView>(R.id.tv_login)
        login.findViewById<EditText>(R.id.et_phone).setText(mobile)
        assertFalse(submit.isEnabled)
        click(getCode)
        assertFalse(getCode.isEnabled)
        // The countdown may already have ticked, so 59s is accepted as 60s.
        assertEquals("60s", getCode.text.toString().replace("59s", "60s"))
        waitFor { server.smsCodeFor(mobile) != null }
        login.findViewById<EditText>(R.id.et_code).setText(server.smsCodeFor(mobile))
        assertTrue(submit.isEnabled)
        click(submit)
        // A successful login finishes the activity.
        waitFor { login.isFinishing }
        assertEquals(mobile, AppSettings.phoneNumber)
        assertEquals("用户0001", LoginSession.nickname)
        // The tab refreshes itself after login: the nickname is shown and a fifth row, log out, is
        // added.
        waitFor { my.findViewById<TextView>(R.id.tv_nickname).isShown && menuCount(my) == 5 }
        assertEquals("用户0001", my.findViewById<TextView>(R.id.tv_nickname).text)
        waitFor { actions("my_jump_complete_login_event").isNotEmpty() && actions("login_click_event").isNotEmpty() }
        // The single tap on the prompt produces exactly one prompt event.
        assertEquals(1, actions("my_jump_login_event").size)
    }

    @Test
    fun loginChecksAndFailures() {
        val login = start(LoginActivity::class.java)
        val phone = login.findViewById<EditText>(R.id.et_phone)
        val getCode = login.findViewById<TextView>(R.id.tv_code)
        // An empty phone number and a malformed one each get their own toast.
        click(getCode)
        assertEquals(login.getString(R.string.login_phone_hint_text), lastToast())
        phone.setText("12345")
        click(getCode)
        assertEquals(login.getString(R.string.login_phone_right_text), lastToast())
        phone.setText(mobile)
        click(getCode)
        waitFor { server.smsCodeFor(mobile) != null }
        // Picks a code that cannot match: 222222 if the real code is 111111, otherwise 111111.
        login.findViewById<EditText>(R.id.et_code).setText(if (server.smsCodeFor(mobile) == "111111") "222222" else "111111")
        click(login.findViewById(R.id.tv_login))
        // The wrong code ends in an error toast, while the screen stays open and nobody is logged
        // in.
        waitFor { lastToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(LoginSession.isLoggedIn())
        // Points the client at an address the test expects to fail. The button is re-enabled by
        // hand because the earlier tap started its countdown. After the failure, the button is
        // enabled again with its original text.
        System.setProperty("caicome.base_url", "http://127.0.0.1:9/api/v1/")
        getCode.isEnabled = true
        click(getCode)
        waitFor { getCode.isEnabled }
        assertEquals(login.getString(R.string.Get_captcha), getCode.text)
    }

    @Test
    fun nicknameIsSentWithTheTokenKeptFromTheHeader() {
        // The token taken from the login header is the one kept in the session.
        assertEquals(signIn(), LoginSession.token)
        val screen = start(NicknameActivity::class.java)
        click(screen.findViewById(R.id.tv_submit))
        // An empty nickname is refused with a toast.
        assertEquals(screen.getString(R.string.in_nickname_text), lastToast())
        screen.findViewById<EditText>(R.id.et_nickname).setText("新名字")
        click(screen.findViewById(R.id.tv_submit))
        waitFor { screen.isFinishing }
        assertEquals("新名字", LoginSession.nickname)
        assertEquals(screen.getString(R.string.update_success), lastToast())
        // With a token the server rejects, the update fails with a login prompt and the stored
        // nickname stays the same.
        LoginSession.token = "expired"
        val again = start(NicknameActivity::class.java)
        again.findViewById<EditText>(R.id.et_nickname).setText("再改")
        click(again.findViewById(R.id.tv_submit))
        waitFor { lastToast() == "请先登录" }
        assertEquals("新名字", LoginSession.nickname)
    }

    @Test
    fun feedbackTakesTheChosenQuestionAsTitle() {
        val screen = start(FeedbackActivity::class.java)
        val tags = screen.findViewById<TagFlowLayout>(R.id.tfl)
        waitFor { tags.childCount == 4 }
        // Four questions load, and the first one is preselected and kept in the layout's tag.
        assertEquals("功能异常", tags.tag)
        click(screen.findViewById(R.id.tv_submit))
        // Submit checks the content first and then the contact.
        assertEquals(screen.getString(R.string.in_meetProblems_text), lastToast())
        screen.findViewById<EditText>(R.id.et_content).setText("提现不到账")
        click(screen.findViewById(R.id.tv_submit))
        assertEquals(screen.getString(R.string.in_contact_mail_text), lastToast())
        // Choosing the third question makes its text the title that is sent.
        click(tags.getChildAt(2))
        screen.findViewById<EditText>(R.id.et_mail).setText("a@b.example")
        click(screen.findViewById(R.id.tv_submit))
        waitFor { screen.isFinishing }
        assertEquals(mapOf("title" to "提现问题", "content" to "提现不到账", "contact_info" to "a@b.example"), server.feedback.first())
        // With an empty questions list, the feedback goes out with an empty title.
        server.seed.add("questions", JsonArray())
        val empty = start(FeedbackActivity::class.java)
        empty.findViewById<EditText>(R.id.et_content).setText("无法打开")
        empty.findViewById<EditText>(R.id.et_mail).setText("c@d.example")
        // The test waits until submit has a click listener before tapping it.
        waitFor { empty.findViewById<View>(R.id.tv_submit).hasOnClickListeners() }
        click(empty.findViewById(R.id.tv_submit))
        waitFor { empty.isFinishing }
        assertEquals(mapOf("title" to "", "content" to "无法打开", "contact_info" to "c@d.example"), server.feedback[1])
    }

    @Test
    fun menuClearsTheCacheAndLogsOut() {
        signIn()
        // A 2 KB file, so that the cache row shows a size in KB.
        File(PathUtils.getInternalAppCachePath(), "old").writeBytes(ByteArray(2048))
        val (_, my) = myTab()
        val rv = my.findViewById<RecyclerView>(R.id.rv_menu)
        assertEquals(5, menuCount(my))
        assertTrue(rows(rv)[2].findViewById<TextView>(R.id.tv_describe).text.endsWith("KB"))
        click(rows(rv)[2])
        // After clearing, the row redraws its size as zero.
        assertEquals("0.000B", rows(rv)[2].findViewById<TextView>(R.id.tv_describe).text)
        click(rows(rv)[4])
        // Logout empties the session, the menu drops back to 4 rows and the login prompt shows
        // again.
        waitFor { !LoginSession.isLoggedIn() && menuCount(my) == 4 }
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.tv_login_prompt).visibility)
        waitFor { actions("my_logout_event").isNotEmpty() }
    }
}
