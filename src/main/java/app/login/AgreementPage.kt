package app.login

import android.content.Context
import com.tools.caicome.R
import e.e.a.i.UiConfig

object AgreementPage {
    /** The portrait auth page: links to the two agreements, and block behind "log in another way". */
    fun newPortraitUiConfigBuilder(context: Context, userHtml: String, privacyHtml: String, block: () -> Unit): UiConfig =
        UiConfig.Builder()
            .setAppPrivacyOne(context.getString(R.string.user_agreement), userHtml)
            .setAppPrivacyTwo(context.getString(R.string.privacy_policy), privacyHtml)
            .setOtherLoginAction(block)
            .build()
}
