package share

import android.app.Activity
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA

object ShareHelper {
    /**
     * Hands the link, its title and description to the system share sheet (the platform's SDK is not
     * part of this build; the chosen platform names the sheet), then runs block.
     */
    fun share(
        activity: Activity,
        media: SHARE_MEDIA,
        url: String,
        title: String,
        picture: String,
        description: String,
        block: () -> Unit
    ) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, "$title\n$description\n$url")
        }
        activity.startActivity(Intent.createChooser(send, media.name))
        block()
    }
}
