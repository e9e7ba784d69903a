package com.tools.caicome.model

class UserModel {
    var nick_name: String = ""
    var mobile: String = ""
    var avatar: String = ""
}
