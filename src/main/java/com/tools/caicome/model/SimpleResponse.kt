package com.tools.caicome.model

/**
 * The server's envelope when its data is not read.
 */
class SimpleResponse {
    var code: Int = 0
    var msg: String = ""
}
