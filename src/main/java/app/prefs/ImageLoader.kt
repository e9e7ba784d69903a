/*
 * Wraps Glide to put images into ImageViews and to fetch bitmaps synchronously. The three
 * loadImage overloads share one flow and differ only in the Fragment, Activity or Context passed
 * to Glide.with, which decides the lifecycle the request follows. Each overload does nothing when
 * the host or the view is null. An empty URL shows the placeholder resource itself, or nothing
 * when placeholder is 0. Options apply in a fixed order: disk cache strategy, then placeholder
 * (URL branch only), then the CenterCrop plus RoundedCorners transform.
 */
package app.prefs

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object ImageLoader {

    /**
     * This is the Fragment overload: the request follows the fragment's lifecycle.
     */
    fun loadImage(
        fragment: Fragment?,
        url: String?,
        placeholder: Int=0,
        corners: Int = 0,
        v: ImageView?,
        strategy: DiskCacheStrategy? = null
    ) {
        if ((null == fragment) || (null == v)) {
            return
        }

        val glide = Glide.with(fragment)
        // With no URL, the placeholder resource becomes the loaded image, so no separate
        // placeholder option is set in this branch.
        if (TextUtils.isEmpty(url)) {
            if (placeholder == 0) {
                return
            }

            val request = glide.load(placeholder)
            if (null != strategy) {
                request.diskCacheStrategy(strategy)
            }
            // CenterCrop runs before RoundedCorners, so the image fills the view first and then
            // its corners are rounded by a radius in pixels. A corners value of 0 or less skips
            // both transforms.
            if (corners > 0) {
                request.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(corners)
                    )
                )
            }
            request.into(v)
        } else {
            val request = glide.load(url)
            if (null != strategy) {
                request.diskCacheStrategy(strategy)
            }
            // A resource ID of 0 is never a valid Android resource, so 0 serves as "no
            // placeholder".
            if (placeholder != 0) {
                request.placeholder(placeholder)
            }
            if (corners > 0) {
                request.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(corners)
                    )
                )
            }
            request.into(v)
        }
    }

    /**
     * This overload follows the same steps as the Fragment version, with the request bound to the
     * activity.
     */
    fun loadImage(
        activity: Activity?,
        url: String?,
        placeholder: Int=0,
        corners: Int = 0,
        v: ImageView?,
        strategy: DiskCacheStrategy? = null
    ) {
        if ((null == activity) || (null == v)) {
            return
        }

        val glide = Glide.with(activity)
        if (TextUtils.isEmpty(url)) {
            if (placeholder == 0) {
                return
            }

            val request = glide.load(placeholder)
            if (null != strategy) {
                request.diskCacheStrategy(strategy)
            }
            if (corners > 0) {
                request.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(corners)
                    )
                )
            }
            request.into(v)
        } else {
            val request = glide.load(url)
            if (null != strategy) {
                request.diskCacheStrategy(strategy)
            }
            if (placeholder != 0) {
                request.placeholder(placeholder)
            }
            if (corners > 0) {
                request.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(corners)
                    )
                )
            }
            request.into(v)
        }
    }

    /**
     * This overload follows the same steps again for a plain Context, and Glide derives the
     * request's scope from the kind of context given.
     */
    fun loadImage(
        context: Context?,
        url: String?,
        placeholder: Int=0,
        corners: Int = 0,
        v: ImageView?,
        strategy: DiskCacheStrategy? = null
    ) {
        if ((null == context) || (null == v)) {
            return
        }

        val glide = Glide.with(context)
        if (TextUtils.isEmpty(url)) {
            if (placeholder == 0) {
                return
            }

            val request = glide.load(placeholder)
            if (null != strategy) {
                request.diskCacheStrategy(strategy)
            }
            if (corners > 0) {
                request.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(corners)
                    )
                )
            }
            request.into(v)
        } else {
            val request = glide.load(url)
            if (null != strategy) {
                request.diskCacheStrategy(strategy)
            }
            if (placeholder != 0) {
                request.placeholder(placeholder)
            }
            if (corners > 0) {
                request.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(corners)
                    )
                )
            }
            request.into(v)
        }
    }

    /**
     * Returns null when context is null, when the URL is empty, or when loading throws. The
     * exception is printed and logged, not rethrown.
     */
    fun loadBitmap(context: Context?, url: String?): Bitmap? {
        if ((null == context) || TextUtils.isEmpty(url)) {
            return null
        }
        // get() blocks until the image is decoded at its full size with every cache level enabled.
        // Glide expects this blocking call to run off the main thread.
        try {
            // 同步加载原始尺寸的图片
            val bitmap = Glide.with(context).asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
            return bitmap
        } catch (tr: Exception) {
            tr.printStackTrace()
            LogUtils.d(tr.message)
        }
        return null
    }
}
