/*
 * Shared constraint block that applies no constraints at all when invoked.
 */
package com.cyroro.foloStudy.ui.home.learning

import androidx.constraintlayout.compose.ConstrainScope

internal object LessonItemConstrainNone : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
    }
}
