// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for
// activity_login (the plugin fails under kotlin-maven-plugin): findViewById on the layout's ids.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.tools.caicome.R

val Activity.iv_back: TextView? get() = findViewById(R.id.iv_back)
val Activity.et_phone: EditText? get() = findViewById(R.id.et_phone)
val Activity.et_code: EditText? get() = findViewById(R.id.et_code)
val Activity.tv_code: TextView? get() = findViewById(R.id.tv_code)
val Activity.tv_login: TextView? get() = findViewById(R.id.tv_login)
