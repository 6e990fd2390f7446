package com.cyroro.foloStudy.utils

import android.util.Log
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

var ratio = 1F

fun reCalculateRdbRatio(smallestScreenWidthDp: Int) {
    // Scales against a 375dp-wide baseline: 414 gives 1.104, so 10.rdp becomes 11.04dp. Until
    // called, ratio stays 1.
    ratio = smallestScreenWidthDp.toFloat() / 375
    Log.e("#####RdbRatio#####", "$ratio .... $smallestScreenWidthDp")
}

inline val Int.rdp
    get() = ratio * Dp(this.toFloat())

inline val Double.rdp
    get() = ratio * Dp(this.toFloat())

inline val Float.rdp
    get() = ratio * Dp(this)


inline val Float.rsp
    get() = ratio * this.sp

inline val Double.rsp
    get() = ratio * this.sp

inline val Int.rsp
    get() = ratio * this.sp
