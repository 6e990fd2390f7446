/*
 * Binds one HomeTab to a tab callback, so a no-argument call selects that tab.
 */
package com.cyroro.foloStudy.ui.home

class OnTabSelectedLambda(private val onTabSelected: (HomeTab) -> Unit,private val tabType: HomeTab) : () -> Unit {
    override fun invoke() {
        onTabSelected(tabType)
    }
}
