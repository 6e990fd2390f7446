/*
 * Appends a solid border 2 × ratio dp wide in a fixed colour to the given modifier, using the same
 * 8 × ratio dp corner radius as TagItemBackground so that the outline follows the filled shape
 * when both are applied.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.cyroro.foloStudy.utils.ratio

internal object TagItemBorder : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.border(
            border = BorderStroke((2 * ratio).dp, SolidColor(Color(0xFFEFEFEF))),
            shape = RoundedCornerShape((8 * ratio).dp)
        )
    }
}
