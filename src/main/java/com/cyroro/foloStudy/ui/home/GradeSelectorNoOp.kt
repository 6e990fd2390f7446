/*
 * An empty no-argument action: invoking it has no effect.
 */
package com.cyroro.foloStudy.ui.home

private object GradeSelectorNoOp : () -> Unit {
    override fun invoke() {}
}
