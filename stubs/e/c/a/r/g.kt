// Stand-in: Glide's RequestOptions under a short name, V0 = transform(...); forwards to
// com.github.bumptech.glide:glide (served).
package e.c.a.r

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

class g : RequestOptions() {
    fun V0(vararg transformations: Transformation<Bitmap>): RequestOptions = transform(*transformations)
}
