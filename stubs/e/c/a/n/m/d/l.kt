// Stand-in: Glide's CenterCrop transformation under a short name; forwards to
// com.github.bumptech.glide:glide (served).
package e.c.a.n.m.d

import com.bumptech.glide.load.resource.bitmap.CenterCrop

fun l() = CenterCrop()
