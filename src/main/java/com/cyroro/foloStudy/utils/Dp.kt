package com.cyroro.foloStudy.utils

import android.util.Log
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

var ratio = 1F

fun reCalculateRdbRatio(smallestScreenWidthDp: Int) {
    // Scales against a 375dp-wide baseline: 414 gives 1.104, so 10.rdp becomes 11.04dp. Until
    // called, ratio stays 1.
    ratio = smallestScreenWidthDp.toFloat() / 375
    Log.e("#####RdbRatio#####", "$ratio .... $smallestScreenWidthDp")
}

// Inside an Int or Dp receiver a bare `ratio` would mean the Int.ratio / Dp.ratio extensions
// below, so the scale factor is named with its package there.
inline val Int.rdp
    get() = com.cyroro.foloStudy.utils.ratio * Dp(this.toFloat())

inline val Double.rdp
    get() = ratio * Dp(this.toFloat())

inline val Float.rdp
    get() = ratio * Dp(this)


inline val Float.rsp
    get() = ratio * this.sp

inline val Double.rsp
    get() = ratio * this.sp

inline val Int.rsp
    get() = com.cyroro.foloStudy.utils.ratio * this.sp

/**
 * A design value scaled like rdp, as a plain number: 56.ratio.dp is 56.rdp.
 */
inline val Int.ratio: Float
    get() = this * com.cyroro.foloStudy.utils.ratio

/**
 * A design size scaled by ratio: 10.dp.ratio is 10.rdp.
 */
inline val Dp.ratio: Dp
    get() = this * com.cyroro.foloStudy.utils.ratio
