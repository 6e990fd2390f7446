/*
 * Wraps the series configs; data-class equality compares the array by reference.
 */
package com.cyroro.shared.data.generated.vo

data class FoloBookSeriesConfigListResponse(
    val configList: Array<FoloBookSeriesConfigVO>? = null,
)
