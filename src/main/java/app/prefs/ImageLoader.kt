package app.prefs

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.Fragment

import e.b.a.d.g0
import e.c.a.b
import e.c.a.n.k.h
import e.c.a.n.m.d.b0
import e.c.a.n.m.d.l
import e.c.a.r.g

/**
 * The three overloads differ only in the owner passed first (Fragment, Activity or Context); keep
 * their bodies in step.
 */
object ImageLoader {

    fun loadImage(
        fragment: Fragment?,
        url: String?,
        placeholder: Int=0,
        corners: Int = 0,
        v: ImageView?,
        strategy: h? = null
    ) {
        // A null owner or null target view returns silently and leaves the view untouched.
        if ((null == fragment) || (null == v)) {
            return
        }

        val glide = b.F(fragment)
        if (TextUtils.isEmpty(url)) {
            // With no URL and no placeholder, nothing is requested and the view keeps whatever it
            // showed before.
            if (placeholder == 0) {
                return
            }

            // For an empty URL the placeholder resource itself becomes the loaded image.
            val request = glide.n(placeholder)
            if (null != strategy) {
                request.q(strategy)
            }
            // Corners of 0 or less skip the extra rounded-corner options.
            if (corners > 0) {
                request.a(
                    g().V0(
                        l(),
                        b0(corners)
                    )
                )
            }
            request.o1(v)
        } else {
            val request = glide.r(url)
            if (null != strategy) {
                request.q(strategy)
            }
            // Placeholder 0 means none is set.
            if (placeholder != 0) {
                request.C0(placeholder)
            }
            if (corners > 0) {
                request.a(
                    g().V0(
                        l(),
                        b0(corners)
                    )
                )
            }
            request.o1(v)
        }
    }

    fun loadImage(
        activity: Activity?,
        url: String?,
        placeholder: Int=0,
        corners: Int = 0,
        v: ImageView?,
        strategy: h? = null
    ) {
        // A null activity or view returns without loading.
        if ((null == activity) || (null == v)) {
            return
        }

        val glide = b.B(activity)
        if (TextUtils.isEmpty(url)) {
            if (placeholder == 0) {
                return
            }

            val request = glide.n(placeholder)
            if (null != strategy) {
                request.q(strategy)
            }
            if (corners > 0) {
                request.a(
                    g().V0(
                        l(),
                        b0(corners)
                    )
                )
            }
            request.o1(v)
        } else {
            val request = glide.r(url)
            if (null != strategy) {
                request.q(strategy)
            }
            if (placeholder != 0) {
                request.C0(placeholder)
            }
            if (corners > 0) {
                request.a(
                    g().V0(
                        l(),
                        b0(corners)
                    )
                )
            }
            request.o1(v)
        }
    }

    fun loadImage(
        context: Context?,
        url: String?,
        placeholder: Int=0,
        corners: Int = 0,
        v: ImageView?,
        strategy: h? = null
    ) {
        // A null context or view returns without loading.
        if ((null == context) || (null == v)) {
            return
        }

        val glide = b.D(context)
        if (TextUtils.isEmpty(url)) {
            if (placeholder == 0) {
                return
            }

            val request = glide.n(placeholder)
            if (null != strategy) {
                request.q(strategy)
            }
            if (corners > 0) {
                request.a(
                    g().V0(
                        l(),
                        b0(corners)
                    )
                )
            }
            request.o1(v)
        } else {
            val request = glide.r(url)
            if (null != strategy) {
                request.q(strategy)
            }
            if (placeholder != 0) {
                request.C0(placeholder)
            }
            if (corners > 0) {
                request.a(
                    g().V0(
                        l(),
                        b0(corners)
                    )
                )
            }
            request.o1(v)
        }
    }

    /**
     * This blocks the calling thread until the load finishes, so keep it off the main thread. It
     * returns null for a null context, an empty URL or any exception.
     */
    fun loadBitmap(context: Context?, url: String?): Bitmap? {
        if ((null == context) || TextUtils.isEmpty(url)) {
            return null
        }
        try {
            // 同步加载原始尺寸的图片
            val bitmap = b.D(context).v()
                .r(url)
                .q(h.a)
                .F1(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()
            return bitmap
        } catch (tr: Exception) {
            tr.printStackTrace()
            g0.o(tr.message)
        }
        return null
    }
}
