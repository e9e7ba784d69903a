package com.tools.caicome.model

class LoginModel {
    var token: String? = null
    var user_id: String = ""
    var nick_name: String = ""
    var mobile: String = ""
    var avatar: String = ""
}
