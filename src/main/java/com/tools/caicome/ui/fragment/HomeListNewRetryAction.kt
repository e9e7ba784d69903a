/*
 * Wraps a forced refresh of the fragment as a no-argument retry callback.
 */
package com.tools.caicome.ui.fragment

/**
 * 重新加载首页列表的回调。
 */
class HomeListNewRetryAction(
    private val listener: HomeListNewChildClickListener
) : () -> Unit {
    override fun invoke() {
        listener.fragment.onRefresh(true)
    }
}
