// Stand-in: Glide's RequestBuilder under the short member names the code calls; forwards to
// com.github.bumptech.glide:glide (served).
package e.c.a

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import e.c.a.n.k.h

class GlideRequest<T>(private var builder: RequestBuilder<T>) {
    fun q(strategy: h): GlideRequest<T> = apply { builder = builder.diskCacheStrategy(strategy.strategy) }

    fun C0(placeholder: Int): GlideRequest<T> = apply { builder = builder.placeholder(placeholder) }

    fun a(options: RequestOptions): GlideRequest<T> = apply { builder = builder.apply(options) }

    fun o1(view: ImageView) = builder.into(view)

    fun F1(width: Int, height: Int): FutureTarget<T> = builder.submit(width, height)
}
