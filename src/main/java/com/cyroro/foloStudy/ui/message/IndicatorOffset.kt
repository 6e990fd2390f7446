/*
 * Shifts a modifier down by a fixed indicator size, as a reusable function object.
 */
package com.cyroro.foloStudy.ui.message

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class IndicatorOffset(
    private val indicatorSize: Dp
): (@JvmSuppressWildcards Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        // The horizontal offset is zero, so the shift is vertical only.
        return modifier.offset(0.dp, indicatorSize)
    }
}
