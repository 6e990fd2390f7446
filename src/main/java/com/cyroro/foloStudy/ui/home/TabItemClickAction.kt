package com.cyroro.foloStudy.ui.home

/**
 * [TabItem]에서 사용할 onClick 액션 객체입니다.
 */
class TabItemClickAction(private val onTabSelected: (HomeTab) -> Unit, private val tabType: HomeTab) : () -> Unit {
    /**
     * Each instance is bound to one tab and always reports that tabType.
     */
    override fun invoke() {
        onTabSelected(tabType)
    }
}
