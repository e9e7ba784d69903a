package com.tools.caicome.model

/**
 * An event-bus message; tag is EventBusHelper.LOGIN, LOGOUT or CITY_CHANGE.
 */
class ObjMessage {
    var tag: Int = 0
}
