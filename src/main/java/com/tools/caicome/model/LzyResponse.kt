package com.tools.caicome.model

/**
 * The server's envelope: code 0 is success, any other code carries the reason in msg.
 */
class LzyResponse<T> {
    var code: Int = 0
    var msg: String = ""
    var data: T? = null
}
