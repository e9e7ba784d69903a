// Stand-in: Glide's RequestManager under the short member names the code calls; forwards to
// com.github.bumptech.glide:glide (served).
package e.c.a

import android.graphics.Bitmap
import com.bumptech.glide.RequestManager

class GlideRequests(private val manager: RequestManager) {
    fun n(resourceId: Int) = GlideRequest(manager.load(resourceId))

    fun r(url: String?) = GlideRequest(manager.load(url))

    fun v() = BitmapRequests(manager)

    class BitmapRequests(private val manager: RequestManager) {
        fun r(url: String?): GlideRequest<Bitmap> = GlideRequest(manager.asBitmap().load(url))
    }
}
