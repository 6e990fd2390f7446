package com.cyroro.foloStudy.ui.home

/**
 * [GradeSelector]에서 사용할 onClick 액션 객체입니다.
 */
class GradeSelectorClickAction(private val onTagClicked: () -> Unit) : () -> Unit {
    /**
     * Forwards each click unchanged to onTagClicked, adding no state or checks.
     */
    override fun invoke() {
        onTagClicked()
    }
}
