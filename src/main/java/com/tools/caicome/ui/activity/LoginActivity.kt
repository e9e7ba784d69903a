/*
 * Runs a phone-number and SMS-code login screen. The phone field is prefilled from saved settings.
 * Edits to either field re-check whether the login button is enabled. Requesting a code starts a
 * 60-second countdown on the code button, and a failed request resets it at once. Login posts the
 * phone and code, stores the returned session, broadcasts a login event and reports actions before
 * closing. The validators return true to mean "stop" and hand the trimmed text to a block only
 * when the input passes.
 */
package com.tools.caicome.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.LoginModel
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.ObjMessage
import com.tools.caicome.model.SimpleResponse

import app.net.callback.ProgressDialogCallback
import app.prefs.AppSettings
import app.prefs.EventBusHelper
import app.prefs.LoginSession

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.RegexUtils

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<Unit>(), TextWatcher, View.OnClickListener {

    // Counts down 60 seconds in 1-second ticks. For example, 59,400 ms remaining shows "59s"
    // because integer division drops the fraction. The timer is cancelled and nulled in onDestroy
    // so no tick touches views afterwards.
    private var timer: CountDownTimer? = object : CountDownTimer(60_000L, 1000L) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv_code?.text = "${(millisUntilFinished / 1000).toInt()}s"
        }

        // Runs when the countdown ends naturally, and is also called directly from the SMS error
        // path to restore the button straight away.
        override fun onFinish() {
            tv_code?.isEnabled = true
            tv_code?.text = getString(R.string.Get_captcha)
        }
    }


    override fun shouldShowTitleBar(): Boolean {  return false  }

    override fun getLayoutId(): Int? {  return R.layout.activity_login }

    override fun requestWithTag(tag: String, success: (data: Unit?) -> Unit, error: ReturnVoid){}

    override fun onRequestSuccess(data: Unit) {}

    override fun initView() {
        // Any stored session is cleared as soon as this screen is built.
        LoginSession.clear()

        iv_back?.setOnClickListener(this)
        tv_code?.setOnClickListener(this)
        tv_login?.setOnClickListener(this)

        et_code?.addTextChangedListener(this)

        val phone = AppSettings.phoneNumber
        et_phone?.apply {
            addTextChangedListener(this@LoginActivity)
            // The text watcher is attached before setText, so this prefill triggers
            // afterTextChanged and the login button state matches the restored number. The cursor
            // is then placed at the end.
            setText(phone)
            setSelection(phone.length)
        }
    }


    // Both fields share this watcher. The text is trimmed first, so whitespace-only input counts
    // as empty and keeps login disabled.
    override fun afterTextChanged(s: Editable?) {
        val phone = et_phone?.text?.trim()
        val verifyCode = et_code?.text?.trim()
        tv_login?.isEnabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_code -> requestSmsCode()
            R.id.tv_login -> login()
        }
    }


    private fun requestSmsCode() {
        var phone = ""

        // A true result means validation failed and a toast was shown, so the request is skipped.
        // Otherwise the block has already set phone.
        val validatePhone = validatePhone { phone = it }
        if (validatePhone) return

        // send request
        val callback = object : ProgressDialogCallback<SimpleResponse>(this) {

            // The button is disabled and the countdown starts when the request begins, not when it
            // succeeds. A successful send therefore simply leaves the countdown running.
            override fun onStart(request: Request<SimpleResponse, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)

                tv_code?.isEnabled = false
                timer?.start()
            }

            override fun onSuccess(response: Response<SimpleResponse>?) {}

            // The countdown is cancelled and onFinish is invoked manually, which re-enables the
            // button and restores its label without waiting 60 seconds.
            override fun onError(response: Response<SimpleResponse>?) {
                super.onError(response)
                tv_code?.isEnabled = true
                timer?.cancel()
                timer?.onFinish()
            }
        }

        val tag = requestTag()
        val parameters = HttpHelper.getPageParams().apply {
            put("mobile", phone)
        }
        HttpHelper.doGet("loginSms", callback, tag, parameters)
    }

    private fun login() {
        var phone = ""
        var verifyCode = ""

        val validatePhone = validatePhone { phone = it }
        if (validatePhone) return

        val validateCode = validateCode { verifyCode = it }
        if (validateCode) return

        // send request
        val callback = object : ProgressDialogCallback<LzyResponse<LoginModel>>(this) {

            override fun onSuccess(response: Response<LzyResponse<LoginModel>>?) {

                // The phone is remembered before the body is checked. If data is null, the method
                // returns early and no session, event or action follows, and the screen stays
                // open.
                AppSettings.phoneNumber = phone

                val loginModel = response?.body()?.data ?: return
                LoginSession.saveLoginData(loginModel)

                val message = ObjMessage().apply {
                    tag = EventBusHelper.LOGIN
                }
                EventBusHelper.post(message)

                HttpHelper.sendAction("login_click_event")
                // This reports the event name passed to Launcher.start, if any, after the generic
                // login action.
                intent?.getStringExtra(DATA_EXTRA)?.let { HttpHelper.sendAction(it) }
                finish()
            }
        }

        val tag = requestTag()
        val params = HttpHelper.getDeviceParams().apply {
            put("mobile", phone)
            put("code", verifyCode)
        }
        HttpHelper.doPost("login", callback, tag, params)
    }

    //kotlin block
    private fun validatePhone(block: ReturnString): Boolean {
        // The result is inverted: true means empty or not a mobile number per
        // RegexUtils.isMobileSimple, with a toast shown. Only a passing number reaches block.
        val phone = et_phone?.text?.trim()

        when {
            TextUtils.isEmpty(phone) -> {
                ToastUtils.showShort(getString(R.string.login_phone_hint_text))
                return true
            }
            !RegexUtils.isMobileSimple(phone) -> {
                ToastUtils.showShort(getString(R.string.login_phone_right_text))
                return true
            }
        }
        block(phone.toString())
        return false
    }

    // This uses the same inverted convention: true means the trimmed code is empty. A non-empty
    // code is passed to block, and its format is not checked.
    private fun validateCode(block: ReturnString): Boolean {
        val verifyCode = et_code?.text?.trim()

        when (TextUtils.isEmpty(verifyCode)) {
            true -> {
                ToastUtils.showShort(getString(R.string.login_code_hint_text))
                return true
            }
            else -> {}
        }
        block(verifyCode.toString())
        return false
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    companion object Launcher {
        private const val DATA_EXTRA = "data"

        /**
         * The event name travels in the "data" extra and is read back when login succeeds.
         */
        fun start(context: Context, event: String) {
            val intent = Intent(context, LoginActivity::class.java)
                    .putExtra(DATA_EXTRA, event)
            context.startActivity(intent)
        }
    }
}
