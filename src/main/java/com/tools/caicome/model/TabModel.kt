package com.tools.caicome.model

/**
 * A task category of the home tab (GET categorys).
 */
class TabModel {
    var id: Int = 0
    var name: String = ""
}
