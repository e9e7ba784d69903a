// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for
// refresh_layout (the plugin fails under kotlin-maven-plugin): findViewById on the layout's ids.
package kotlinx.android.synthetic.main.refresh_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.caicome.R

val Fragment.srl: SmartRefreshLayout? get() = view?.findViewById(R.id.srl)
val Fragment.rv: RecyclerView? get() = view?.findViewById(R.id.rv)
