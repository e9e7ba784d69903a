// Stand-in: short name under which the code calls Glide; a thin forwarder to
// com.github.bumptech.glide:glide (served).
package e.c.a

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

object b {
    fun F(fragment: Fragment) = GlideRequests(Glide.with(fragment))

    fun B(activity: Activity) = GlideRequests(Glide.with(activity))

    fun D(context: Context) = GlideRequests(Glide.with(context))
}
