// Stand-in: Glide's RoundedCorners transformation under a short name; forwards to
// com.github.bumptech.glide:glide (served).
package e.c.a.n.m.d

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

fun b0(roundingRadius: Int) = RoundedCorners(roundingRadius)
