package com.tools.caicome.model

/**
 * A banner of the square tab; type 1 is a link, 2 a search word, anything else a web page.
 */
class BannerModel {
    var id: Int = 0
    var type: Int = 0
    var value: String = ""
    var picture: String = ""
}
