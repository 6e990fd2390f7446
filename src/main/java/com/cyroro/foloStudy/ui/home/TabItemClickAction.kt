package com.cyroro.foloStudy.ui.home

/**
 * The onClick action used by [TabItem].
 */
class TabItemClickAction(private val onTabSelected: (HomeTab) -> Unit, private val tabType: HomeTab) : () -> Unit {
    /**
     * Each instance is bound to one tab and always reports that tabType.
     */
    override fun invoke() {
        onTabSelected(tabType)
    }
}
