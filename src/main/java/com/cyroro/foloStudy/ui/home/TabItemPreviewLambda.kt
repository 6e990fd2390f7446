/*
 * Is a tab callback that ignores the HomeTab it is given.
 */
package com.cyroro.foloStudy.ui.home

object TabItemPreviewLambda : (HomeTab) -> Unit {
    override fun invoke(it: HomeTab) {}
}
