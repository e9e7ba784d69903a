package com.tools.caicome.http

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.net.ACTION
import app.net.BASE_URL
import app.net.TokenInterceptor
import app.net.callback.BaseCallback
import app.prefs.AppSettings
import app.prefs.DeviceIdUtils
import app.prefs.LoginSession
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request as CallRequest
import com.tools.caicome.App
import com.tools.caicome.model.LzyResponse
import com.tools.caicome.model.SimpleResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The app's HTTP calls, made with OkHttp against BASE_URL (or the base URL that the system property
 * caicome.base_url gives). Every call sends the saved login token as Authorization; TokenInterceptor
 * keeps a new one from the response. Callbacks run on the main thread. A tag names the calls that
 * cancel(tag) stops.
 */
object HttpHelper {
    const val PAGE_SIZE = 10

    val baseUrl: String
        get() = System.getProperty("caicome.base_url") ?: BASE_URL

    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()

    fun getParams(): LinkedHashMap<String, Any> = LinkedHashMap()

    fun getPageParams(pageNum: Int = 1) = getParams().apply {
        put("page", pageNum)
        put("page_size", PAGE_SIZE)
    }

    fun getDeviceParams() = getParams().apply {
        put("device_id", DeviceIdUtils.getDeviceIdOrFallback(App.instance) {} ?: "")
        put("channel_id", AppSettings.channelId)
    }

    fun <T> doGet(url: String, callback: BaseCallback<T>, tag: String? = null, params: Map<String, Any>? = null) =
        execute("GET", url, callback, tag, params)

    fun <T> doPost(url: String, callback: BaseCallback<T>, tag: String? = null, params: Map<String, Any>? = null) =
        execute("POST", url, callback, tag, params)

    fun <T> doDelete(url: String, callback: BaseCallback<T>, tag: String? = null, params: Map<String, Any>? = null) =
        execute("DELETE", url, callback, tag, params)

    fun <R, D> doGetData(url: String, callback: JsonDataCallback<R, D>) = doGet(url, callback)

    /** Reports a user action (an event) to the server. */
    fun sendAction(event: String, id: Int = 0, parent: Int = 0, type: Int = 0, merchantId: Int = 0) {
        doPost(ACTION, object : BaseCallback<SimpleResponse>() {}, params = getDeviceParams().apply {
            put("event", event)
            put("id", id)
            put("parent", parent)
            put("type", type)
            put("merchant_id", merchantId)
        })
    }

    fun cancel(tag: String) {
        (client.dispatcher.queuedCalls() + client.dispatcher.runningCalls())
            .filter { it.request().tag() == tag }
            .forEach { it.cancel() }
    }

    private fun <T> execute(method: String, url: String, callback: BaseCallback<T>, tag: String?, params: Map<String, Any>?) {
        val httpUrl = (baseUrl + url).toHttpUrl().newBuilder()
        val form = FormBody.Builder()
        params?.forEach { (key, value) ->
            if (method == "POST") form.add(key, value.toString()) else httpUrl.addQueryParameter(key, value.toString())
        }
        val builder = Request.Builder().url(httpUrl.build()).tag(tag)
        when (method) {
            "POST" -> builder.post(form.build())
            "DELETE" -> builder.delete()
        }
        LoginSession.token?.takeIf { it.isNotEmpty() }?.let { builder.header("Authorization", it) }
        callback.onStart(CallRequest<T, CallRequest<Any, CallRequest<*, *>>>())
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(call, callback, Response<T>(null, e))

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val result = try {
                    response.use {
                        if (it.isSuccessful) callback.convert(it.body!!.string())
                        else Response<T>(null, IOException("HTTP ${it.code}"))
                    }
                } catch (e: Exception) {
                    Response<T>(null, e)
                }
                deliver(call, callback, result)
            }
        })
    }

    private fun <T> deliver(call: Call, callback: BaseCallback<T>, response: Response<T>) {
        Handler(Looper.getMainLooper()).post {
            if (call.isCanceled()) return@post
            if (response.exception == null) callback.onSuccess(response) else callback.onError(response)
            callback.onFallback()
        }
    }

    /**
     * A callback that is handed the envelope's data too, while the fragment that asked is still added.
     */
    abstract class JsonDataCallback<R, D>(private val fragment: Fragment) : BaseCallback<R>() {
        abstract fun onSuccess(response: Response<R>?, data: D?)

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(response: Response<R>?) {
            if (fragment.isAdded) onSuccess(response, (response?.body() as? LzyResponse<D>)?.data)
        }
    }
}
