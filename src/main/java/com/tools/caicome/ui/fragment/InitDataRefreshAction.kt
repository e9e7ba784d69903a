package com.tools.caicome.ui.fragment

/**
 * Function object that reloads the owning fragment's data when invoked.
 */
class InitDataRefreshAction(private val outer: InitDataAction) : () -> Unit {
    override fun invoke() {
        outer.fragment.onRefresh(true)
    }
}
