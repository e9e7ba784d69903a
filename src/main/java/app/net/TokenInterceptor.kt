/*
 * Passes each request on unchanged, then stores any non-empty Authorization header from the
 * response in LoginSession.token, so the latest token replaces the stored one.
 */
package app.net

import android.text.TextUtils
import app.prefs.LoginSession
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * des:token拦截器
 */
class TokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        //获取新的token 并本地保存
        val newToken = response.header("Authorization")
        // Both a missing and an empty header are skipped, so such a response never clears the
        // stored token.
        if (!TextUtils.isEmpty(newToken)) {
            newToken?.let { LoginSession.token = it }
        }
        return response
    }
}
