/*
 * Stores app-wide settings in the "config_xml" SPUtils store, and each property getter and setter
 * goes straight to one key. Task-log deletion flags are kept per version and read as true when no
 * flag has been set. Search history is one comma-joined string: addSearchLogTask puts the newest
 * entry first and keeps ten, and searchLogTasks splits the string back into a list.
 */
package app.prefs

import android.text.TextUtils

import com.blankj.utilcode.util.SPUtils

object AppSettings {

    // 数据保存
    private val preferences: SPUtils
        get() = SPUtils.getInstance("config_xml")

    // 设备唯一ID
    var uniqueDeviceId: String?
        get() = preferences.getString("unique_device_id")
        set(value) = preferences.put("unique_device_id", value)

    // 渠道ID
    var channelId: Int
        get() = preferences.getInt("channel_id")
        set(value) = preferences.put("channel_id", value)

    // 是否同意隐私政策协议
    var isAuthorizePrivacy: Boolean
        get() = preferences.getBoolean("authorize_privacy", false)
        set(value) = preferences.put("authorize_privacy", value)

    // 登录用户手机号
    var phoneNumber: String
        get() = preferences.getString("phone_number")
        set(value) = preferences.put("phone_number", value)

    // 定位城市
    var locationCity: String
        get() = preferences.getString("location_city")
        set(value) = preferences.put("location_city", value)

    // 记录删除调度信息
    fun setTaskLogDeleted(version: String, value: Boolean) =
        preferences.put("is_delete_task_log_$version", value)

    // 确认任务记录删除
    fun isTaskLogDeleted(version: String): Boolean =
        preferences.getBoolean("is_delete_task_log_$version", true)

    private const val SYMBOL = ","

    // 搜索调度记录
    val searchLogTasks: List<String>
        get() {
            val values = preferences.getString("search_log_task")
            // An empty stored value has no comma, so it reaches the second branch and yields an
            // empty list; "a,b" yields ["a","b"] and "a" yields ["a"].
            return when {
                values.contains(SYMBOL) -> values.split(SYMBOL)
                TextUtils.isEmpty(values) -> emptyList()
                else -> listOf(values)
            }
        }

    private const val SEARCH_LOG_LENGTH = 10

    /**
     * 设置任务搜索记录
     */
    fun addSearchLogTask(value: String) {
        if (TextUtils.isEmpty(value)) {
            return
        }
        val builder = StringBuilder()
        val tasks = searchLogTasks.toMutableList()
        // 去重
        if (tasks.contains(value)) {
            // Removing the old copy before inserting at index 0 moves a repeated search to the
            // front instead of storing it twice.
            tasks.remove(value)
        }
        tasks.add(0, value)
        // Only indices 0 to 9 are written, so with ten stored entries plus a new one, the oldest
        // entry (index 10) is dropped; commas go only between items.
        tasks.forEachIndexed { index, item ->
            // 只保留最新十条
            if (index < SEARCH_LOG_LENGTH) {
                if (index == 0) {
                    builder.append(item)
                } else {
                    builder.append(SYMBOL)
                    builder.append(item)
                }
            }
        }
        preferences.put("search_log_task", builder.toString())
    }

    /**
     * 清空任务搜索历史记录
     */
    fun clearSearchLogTasks() = preferences.put("search_log_task", "")

}
