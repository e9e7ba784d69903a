/*
 * Retry callback that refreshes the owning listener's fragment with true.
 */
package com.tools.caicome.ui.fragment

class HomeListRetryAction(private val outer: HomeListChildClickListener) : () -> Unit {
    override fun invoke() {
        outer.fragment.onRefresh(true)
    }
}
