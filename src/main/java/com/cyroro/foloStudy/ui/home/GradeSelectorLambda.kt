/*
 * Is a shared no-argument action; invoking it has no effect.
 */
package com.cyroro.foloStudy.ui.home

object GradeSelectorLambda : () -> Unit {
    override fun invoke() {
    }
}
