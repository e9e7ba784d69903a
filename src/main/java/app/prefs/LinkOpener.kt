package app.prefs

import android.app.Activity
import android.content.Intent
import android.net.Uri

object LinkOpener {
    /** Opens the link outside the app, in whatever handles it (a browser). */
    fun openLink(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
