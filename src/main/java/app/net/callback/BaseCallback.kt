package app.net.callback

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.blankj.utilcode.util.ToastUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Callback of one HttpHelper call, run on the main thread: onStart before the call goes out, then
 * onSuccess or onError, then onFallback after either. The body is parsed from JSON into T, the type
 * argument the subclass gives; an envelope whose code is not 0 is an error carrying the server's msg.
 */
abstract class BaseCallback<T> {

    open fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {}

    open fun onSuccess(response: Response<T>?) {}

    /** Shows the server's message, or why the call failed. */
    open fun onError(response: Response<T>?) {
        response?.exception?.message?.let { ToastUtils.showShort(it) }
    }

    open fun onFallback() {}

    /** The parsed body, or the failure as the response's exception. */
    fun convert(json: String): Response<T> {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        @Suppress("UNCHECKED_CAST")
        if (type == String::class.java) return Response(json as T, null)
        val element = JsonParser.parseString(json)
        val body: T = Gson().fromJson(element, type)
        val envelope = if (element.isJsonObject) element.asJsonObject else null
        val code = envelope?.get("code")?.asInt ?: 0
        return Response(body, if (code == 0) null else Exception(envelope?.get("msg")?.asString))
    }
}
