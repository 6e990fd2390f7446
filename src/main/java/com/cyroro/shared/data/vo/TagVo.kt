/*
 * Describes a tag; both counts default to zero when omitted.
 */
package com.cyroro.shared.data.vo

data class TagVo(val id: Int, val type: Int, val name: String, val subTagCount: Int = 0, val bookSeriesConfigCount: Int = 0)
