package app.core.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {
    /** The channel this build is packaged for: the manifest's CHANNEL_ID meta-data, 0 without one. */
    fun getChannelFromContext(context: Context): Int {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getInt("CHANNEL_ID") ?: 0
    }
}
