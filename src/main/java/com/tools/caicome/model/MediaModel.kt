package com.tools.caicome.model

/**
 * A task of the square list (GET squares).
 */
class MediaModel {
    var id: Int = 0
    var title: String = ""
    var picture: String = ""
    var join_number: Int = 0
    var remuneration: String = ""
    var unit: String = ""
    var merchant_id: Int = 0
    var is_outerlink: Int = 0
    var outerlink_text: String = ""
    var is_ad: Int = 0
    var ad_link: String = ""
    var contact_list_open: Int = 0
    var details_url: String = ""
}
