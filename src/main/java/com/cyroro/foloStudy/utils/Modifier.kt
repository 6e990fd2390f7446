/*
 * Modifier helpers shared by the screens: conditional chaining, a click without ripple, an inner
 * shadow and a scrollbar knob for lazy lists.
 */
package com.cyroro.foloStudy.utils

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Applies modifier to this chain only when condition holds; otherwise the chain is unchanged.
 */
fun Modifier.`if`(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) modifier() else this

/**
 * Clickable without ripple; the interaction source is remembered across recompositions.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null
    ) {
        onClick()
    }
}

/**
 * Draws a shadow of color inside the bounds: the area outside a rectangle that is moved by
 * offsetX/offsetY, shrunk by spread and blurred by radius, with corners of cornersRadius.
 */
fun Modifier.innerShadow(
    color: Color = Color.Black,
    radius: Dp = 0.dp,
    spread: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    cornersRadius: Dp = 0.dp,
): Modifier = drawWithContent {
    drawContent()
    val rect = Rect(Offset.Zero, size)
    val paint = Paint()
    drawIntoCanvas { canvas ->
        paint.color = color
        paint.isAntiAlias = true
        canvas.saveLayer(rect, paint)
        canvas.drawRoundRect(
            rect.left, rect.top, rect.right, rect.bottom,
            cornersRadius.toPx(), cornersRadius.toPx(), paint
        )
        // The second shape cuts its blurred area out of the layer, leaving the shadow at the edges.
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        if (radius.toPx() > 0) {
            frameworkPaint.maskFilter = BlurMaskFilter(radius.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
        val left = if (offsetX > 0.dp) rect.left + offsetX.toPx() else rect.left
        val top = if (offsetY > 0.dp) rect.top + offsetY.toPx() else rect.top
        val right = if (offsetX < 0.dp) rect.right + offsetX.toPx() else rect.right
        val bottom = if (offsetY < 0.dp) rect.bottom + offsetY.toPx() else rect.bottom
        val halfSpread = spread.toPx() / 2
        paint.color = Color.Black
        canvas.drawRoundRect(
            left + halfSpread, top + halfSpread, right - halfSpread, bottom - halfSpread,
            cornersRadius.toPx(), cornersRadius.toPx(), paint
        )
        frameworkPaint.xfermode = null
        frameworkPaint.maskFilter = null
        canvas.restore()
    }
}

/**
 * Draws a knob showing which part of the list is visible, along the end (alignEnd) or start edge
 * for a vertical list, the bottom or top edge for a horizontal one. Nothing is drawn while the
 * whole list fits.
 */
fun Modifier.scrollbar(
    state: LazyListState,
    horizontal: Boolean,
    alignEnd: Boolean = true,
    thickness: Dp = 4.dp,
    knobCornerRadius: Dp = 4.dp,
    knobColor: Color = Color.Black,
): Modifier = drawWithContent {
    drawContent()
    val layoutInfo = state.layoutInfo
    val visibleItems = layoutInfo.visibleItemsInfo
    if (visibleItems.isEmpty() || layoutInfo.totalItemsCount == 0) return@drawWithContent
    val viewportLength = if (horizontal) size.width else size.height
    // Items not laid out are taken to be as long as the visible ones on average.
    val averageItemLength = visibleItems.sumOf { it.size } / visibleItems.size.toFloat()
    val contentLength = averageItemLength * layoutInfo.totalItemsCount
    if (contentLength <= viewportLength) return@drawWithContent
    val first = visibleItems.first()
    val scrolled = (first.index * averageItemLength - first.offset).coerceAtLeast(0f)
    val knobLength = viewportLength * viewportLength / contentLength
    val knobOffset = (scrolled / contentLength * viewportLength)
        .coerceAtMost(viewportLength - knobLength)
    val thicknessPx = thickness.toPx()
    val topLeft = if (horizontal) {
        Offset(knobOffset, if (alignEnd) size.height - thicknessPx else 0f)
    } else {
        Offset(if (alignEnd) size.width - thicknessPx else 0f, knobOffset)
    }
    val knobSize = if (horizontal) Size(knobLength, thicknessPx) else Size(thicknessPx, knobLength)
    drawRoundRect(
        color = knobColor,
        topLeft = topLeft,
        size = knobSize,
        cornerRadius = CornerRadius(knobCornerRadius.toPx())
    )
}
