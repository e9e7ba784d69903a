// Stand-in: Glide's DiskCacheStrategy under a short name (h.a = cache everything); forwards to
// com.github.bumptech.glide:glide (served).
package e.c.a.n.k

import com.bumptech.glide.load.engine.DiskCacheStrategy

class h(val strategy: DiskCacheStrategy) {
    companion object {
        @JvmField
        val a = h(DiskCacheStrategy.ALL)
    }
}
