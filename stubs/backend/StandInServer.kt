// Stand-in for the app's backend server (BASE_URL), which can't be had here: a small working
// replacement on 127.0.0.1 with in-memory state seeded from seed.json beside this file. It answers
// every path the app calls in the {code, msg, data} envelope: paging, follow and forward counts,
// search by keyword, SMS code (printed to its log, an SMS gateway stand-in) then login and token in
// the Authorization header, nickname, feedback, version check and the apk it names, and it logs
// the reported actions.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.random.Random

class StandInServer(seedFile: File = File("stubs/backend/seed.json")) {
    private class ApiError(val code: Int, message: String) : Exception(message)

    /** The in-memory data, seeded from seed.json. */
    val seed: JsonObject = JsonParser.parseString(seedFile.readText()).asJsonObject
    private val tasks = seed.getAsJsonArray("tasks").map { it.asJsonObject }
    private val squares = seed.getAsJsonArray("squares").map { it.asJsonObject }
    private val smsCodes = ConcurrentHashMap<String, String>()
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val sessions = ConcurrentHashMap<String, JsonObject>()

    /** Every POST action and opinions/submit, as the parameters they came with. */
    val actions = CopyOnWriteArrayList<Map<String, String>>()
    val feedback = CopyOnWriteArrayList<Map<String, String>>()

    private lateinit var server: HttpServer

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}$ROOT"

    fun start(port: Int = 0): StandInServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext(ROOT, ::handle)
        server.executor = Executors.newFixedThreadPool(4)
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix(ROOT)
        if (path == APK) {
            val apk = ByteArray(APK_SIZE) { (it % 251).toByte() }
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
            return
        }
        val params = parse(exchange.requestURI.rawQuery) + parse(exchange.requestBody.readBytes().decodeToString())
        val envelope = JsonObject()
        try {
            val data = route(exchange, exchange.requestMethod, path, params)
            envelope.addProperty("code", 0)
            envelope.addProperty("msg", "ok")
            envelope.add("data", data)
        } catch (e: ApiError) {
            envelope.addProperty("code", e.code)
            envelope.addProperty("msg", e.message)
        }
        val bytes = envelope.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange, method: String, path: String, p: Map<String, String>): JsonElement {
        val token = exchange.requestHeaders.getFirst("Authorization")
        val user = token?.let { sessions[it] }
        return when ("$method $path") {
            "GET categorys" -> seed["categorys"]
            "GET tasks" -> page(tasks.filter { it.int("categroy_id") == p.int("categroy_id") }, p)
            "POST follow" -> count(p, "follow_number", +1) { it.addProperty("is_follow", 1) }
            "DELETE follow" -> count(p, "follow_number", -1) { it.addProperty("is_follow", 0) }
            "POST forward" -> count(p, "forward_number", +1) {}
            "GET contact" -> task(p.int("task_id"))["contacts"] ?: JsonArray()
            "GET squares" -> page(squares, p)
            "GET banners" -> seed["banners"]
            "GET search/hot" -> seed["hot"]
            "GET search" -> page(tasks.filter {
                val word = p["keyword"].orEmpty()
                word.isNotEmpty() && (it.str("title").contains(word) || it.str("introduce").contains(word))
            }, p)
            "POST action" -> json(actions.add(p))
            "GET loginSms" -> sendSmsCode(p["mobile"].orEmpty())
            "POST login" -> login(exchange, p["mobile"].orEmpty(), p["code"].orEmpty())
            "POST users" -> json(signedIn(user).addProperty(p["field"], p["data"]).let { 1 })
            "POST loginOut" -> json(signedIn(user).let { sessions.remove(token) != null })
            "GET opinions/questions" -> seed["questions"]
            "POST opinions/submit" -> json(feedback.add(p))
            "GET appVersionUpdate" -> seed["version"].asJsonObject.deepCopy().apply { addProperty("url", baseUrl + APK) }
            else -> if (method == "GET" && path.startsWith("tasks/")) task(path.removePrefix("tasks/").toIntOrNull() ?: 0)
            else throw ApiError(404, "no such path: $path")
        }
    }

    private fun page(rows: List<JsonObject>, p: Map<String, String>): JsonArray {
        val size = p["page_size"]?.toIntOrNull() ?: 10
        val from = ((p["page"]?.toIntOrNull() ?: 1) - 1) * size
        return JsonArray().apply { rows.drop(from).take(size).forEach { add(it) } }
    }

    private fun task(id: Int) = tasks.firstOrNull { it.int("id") == id } ?: throw ApiError(404, "no task $id")

    private fun count(p: Map<String, String>, field: String, step: Int, change: (JsonObject) -> Unit): JsonElement {
        val task = task(p.int("task_id"))
        synchronized(task) {
            task.addProperty(field, task.int(field) + step)
            change(task)
        }
        return json(true)
    }

    private fun sendSmsCode(mobile: String): JsonElement {
        if (!Regex("1\\d{10}").matches(mobile)) throw ApiError(1, "手机号格式不正确")
        val code = "%06d".format(Random.nextInt(1_000_000))
        smsCodes[mobile] = code
        println("[sms] code for $mobile: $code")
        return json(true)
    }

    /** The code last sent to this mobile, as the SMS would carry it. */
    fun smsCodeFor(mobile: String): String? = smsCodes[mobile]

    /** The code is good once; the session's token goes back in the Authorization header too. */
    private fun login(exchange: HttpExchange, mobile: String, code: String): JsonElement {
        if (code.isEmpty() || smsCodes[mobile] != code) throw ApiError(1, "验证码错误")
        smsCodes.remove(mobile)
        val user = users.getOrPut(mobile) {
            JsonObject().apply {
                addProperty("user_id", (users.size + 1).toString())
                addProperty("nick_name", "用户" + mobile.takeLast(4))
                addProperty("mobile", mobile)
                addProperty("avatar", "")
            }
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        exchange.responseHeaders.add("Authorization", token)
        return user.deepCopy().apply { addProperty("token", token) }
    }

    private fun signedIn(user: JsonObject?) = user ?: throw ApiError(401, "请先登录")

    private fun json(value: Any?): JsonElement = Gson().toJsonTree(value)

    private fun parse(encoded: String?): Map<String, String> =
        encoded.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun Map<String, String>.int(key: String) = this[key]?.toIntOrNull() ?: 0
    private fun JsonObject.int(key: String) = this[key]?.asInt ?: 0
    private fun JsonObject.str(key: String) = this[key]?.asString.orEmpty()

    companion object {
        const val ROOT = "/api/v1/"
        private const val APK = "apk/app.apk"
        private const val APK_SIZE = 64 * 1024

    }
}
