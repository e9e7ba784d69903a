// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for
// fragment_search_tag (the plugin fails under kotlin-maven-plugin): findViewById on the layout's ids.
package kotlinx.android.synthetic.main.fragment_search_tag

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.tools.caicome.R
import com.zhy.view.flowlayout.TagFlowLayout

val Fragment.ll_historical_log: LinearLayout? get() = view?.findViewById(R.id.ll_historical_log)
val Fragment.iv_clear: View? get() = view?.findViewById(R.id.iv_clear)
val Fragment.tfl_log: TagFlowLayout? get() = view?.findViewById(R.id.tfl_log)
val Fragment.tfl_hot: TagFlowLayout? get() = view?.findViewById(R.id.tfl_hot)
