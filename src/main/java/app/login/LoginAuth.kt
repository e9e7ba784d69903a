/*
 * Wraps the AuthSdk singleton so callers can drive one-key login through a single Kotlin object.
 * Every method fetches the instance through sdkInstance and forwards its arguments to the SDK
 * method of the same name. openLoginAuth does one extra step: it builds a portrait UI config from
 * AgreementPage and installs it before it asks the SDK to open the authorization page. init is the
 * only place appId reaches the SDK. Whether the other calls need init to have run first is decided
 * inside AuthSdk.
 */
package app.login

import android.content.Context
import e.e.a.AuthSdk
import e.e.a.h.AuthListener
import e.e.a.h.InitListener
import e.e.a.h.OneKeyLoginListener
import e.e.a.h.OpenAuthListener
import e.e.a.h.PreLoginListener
import e.e.a.i.UiConfig

object LoginAuth {
    /**
     * This id goes only to init; no other method passes it to the SDK.
     */
    private const val appId = "YOUR_APP_ID"

    /**
     * 获取SDK的唯一DJ对象
     *
     * @return SDK实例
     */
    private val sdkInstance: AuthSdk
        get() = AuthSdk.getInstance()

    /**
     * 初始化
     *
     * @param context    上下文
     * @param initListener 初始化监听
     */
    fun init(context: Context, initListener: InitListener) {
        sdkInstance.init(context, appId, initListener)
    }

    /**
     * 预登录监听
     *
     * @param preLoginListener 监听回调
     */
    fun setPreLoginListener(preLoginListener: PreLoginListener) {
        sdkInstance.setPreLoginListener(preLoginListener)
    }

    /**
     * 拉起授权页
     *
     * @param context              三大运营商的上下文
     * @param isFinish             三大运营商用完授权页SDK自动关闭授权页
     * @param openLoginAuthListener 是否调用授权页的回调
     * @param oneKeyLoginListener  一键登录回调
     */
    fun openLoginAuth(
            context: Context,
            isFinish: Boolean,
            agreement_user_html: String,
            agreement_privacy_html: String,
            openLoginAuthListener: OpenAuthListener,
            oneKeyLoginListener: OneKeyLoginListener,
            block: () -> Unit
    ) {
        // The config is installed before the page is opened. Only a portrait config is built, from
        // the two agreement HTML strings and block; the landscape slot is always null.
        sdkInstance.setUiConfig(
                AgreementPage.newPortraitUiConfigBuilder(
                        context,
                        agreement_user_html,
                        agreement_privacy_html,
                        block
                ), null
        )
        // isFinish and both listeners are passed through unchanged. Login results come back only
        // through these listener callbacks, not as a return value.
        sdkInstance.openLoginAuth(
                isFinish,
                openLoginAuthListener, oneKeyLoginListener
        )
    }

    /**
     * 关闭授权页
     * 只针对闪验SDK国内
     */
    fun finishAuth() {
        sdkInstance.finishAuth()
    }

    /**
     * 关闭授权页全部界面（包括授权二次弹窗）
     */
    fun dismissLoginAuth() {
        sdkInstance.dismissLoginAuth()
    }

    /**
     * 授权页和免密登录回调
     *
     * @param authListener 授权页和免密登录回调监听
     */
    fun setAuthListener(authListener: AuthListener) {
        sdkInstance.setAuthListener(authListener)
    }

    /**
     * 设置授权页控件和授权条款的可见性
     *
     * @param visibility TRUE可见，False不可见，默认TRUE可见
     */
    fun setVisibility(visibility: Boolean) {
        sdkInstance.setVisibility(visibility)
    }

    /**
     * 设置一键登录页面checkbox的选中状态
     *
     * @param checked 选中状态true选中，false未选中
     */
    fun setCheckboxChecked(checked: Boolean) {
        sdkInstance.setCheckboxChecked(checked)
    }

    /**
     * 设置授权页UI,只针对闪验SDK
     *
     * @param portraitYanUIConfig 竖屏ui配置
     * @param landYanUIConfig     横屏ui配置
     */
    fun setUiConfig(portraitYanUIConfig: UiConfig?, landYanUIConfig: UiConfig?) {
        // Either argument may be null. openLoginAuth calls this same SDK setter with its own
        // AgreementPage config, so a config set here may not be the one in effect once the page
        // opens.
        sdkInstance.setUiConfig(portraitYanUIConfig, landYanUIConfig)
    }
}
