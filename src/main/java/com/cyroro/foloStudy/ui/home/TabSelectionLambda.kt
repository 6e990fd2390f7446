/*
 * Selects a tab and then always runs onClickBanXue, so both steps happen on every selection.
 */
package com.cyroro.foloStudy.ui.home

class TabSelectionLambda(
    private val onTabSelected: (HomeTab) -> Unit,
    private val onClickBanXue: () -> Unit,
) : (HomeTab) -> Unit {

    override fun invoke(it: HomeTab) {
        onTabSelected(it)
        onClickBanXue()
    }
}
