/*
 * Adds a fixed solid background colour to the given modifier, with corners rounded to 8 × ratio
 * dp; being a stateless object, one instance serves every tag item.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.cyroro.foloStudy.utils.ratio

internal object TagItemBackground : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.background(
            color = Color(0xFFFFA900),
            shape = RoundedCornerShape((8 * ratio).dp)
        )
    }
}
