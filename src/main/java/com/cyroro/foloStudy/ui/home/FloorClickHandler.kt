/*
 * Turns a tap offset into a floor click by passing the context and the offset's x and y to the
 * view model.
 */
package com.cyroro.foloStudy.ui.home

import android.content.Context

import androidx.compose.ui.geometry.Offset

internal class FloorClickHandler(
    private val viewModel: TagSelectorViewModel,
    private val context: Context,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        viewModel.floorClick(context, offset.x, offset.y)
    }
}
