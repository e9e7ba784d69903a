/*
 * Persists the login session in the "login_xml" SPUtils store. saveLoginData writes all five
 * fields from a LoginModel, while saveUserData refreshes only the nickname, mobile and avatar and
 * leaves the token and user ID as they were. Logged-in state depends only on whether the stored
 * token is non-empty, so clear() also logs the user out.
 */
package app.prefs

import android.text.TextUtils

import com.tools.caicome.model.LoginModel
import com.tools.caicome.model.UserModel

import com.blankj.utilcode.util.SPUtils

object LoginSession {

    // 登录持久化
    private val preferences: SPUtils
        get() = SPUtils.getInstance("login_xml")

    // 登录状态
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(token)

    /**
     * 保存登录数据
     */
    fun saveLoginData(data: LoginModel) {
        token = data.token
        userId = data.user_id
        nickname = data.nick_name
        mobile = data.mobile
        avatar = data.avatar
    }

    /**
     * 保存用户数据
     */
    fun saveUserData(data: UserModel) {
        nickname = data.nick_name
        mobile = data.mobile
        avatar = data.avatar
    }

    /**
     * 清除登录数据
     */
    fun clear() = preferences.clear()

    // 登录令牌
    var token: String?
        get() = preferences.getString("token")
        set(value) = preferences.put("token", value)

    // 登录用户ID
    var userId: String
        get() = preferences.getString("user_id")
        /**
         * The private setter means the user ID changes only through saveLoginData.
         */
        private set(value) = preferences.put("user_id", value)

    // 登录用户昵称
    var nickname: String
        get() = preferences.getString("nickname")
        set(value) = preferences.put("nickname", value)

    // 登录用户手机号
    var mobile: String
        get() = preferences.getString("mobile")
        /**
         * The mobile number changes only through the two save methods.
         */
        private set(value) = preferences.put("mobile", value)
    
    // 登录用户头像
    var avatar: String
        get() = preferences.getString("avatar")
        set(value) = preferences.put("avatar", value)

}
