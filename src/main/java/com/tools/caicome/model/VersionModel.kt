package com.tools.caicome.model

/**
 * The latest published version (GET appVersionUpdate) and the apk it is downloaded from.
 */
class VersionModel {
    var version_code: Int = 0
    var version_name: String = ""
    var url: String = ""
}
