package com.cyroro.foloStudy.ui.home

/**
 * The onClick action used by [GradeSelector].
 */
class GradeSelectorClickAction(private val onTagClicked: () -> Unit) : () -> Unit {
    /**
     * Forwards each click unchanged to onTagClicked, adding no state or checks.
     */
    override fun invoke() {
        onTagClicked()
    }
}
