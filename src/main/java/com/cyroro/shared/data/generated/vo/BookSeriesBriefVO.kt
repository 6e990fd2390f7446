/*
 * Holds a book series' brief fields; each is nullable and defaults to null.
 */
package com.cyroro.shared.data.generated.vo

data class BookSeriesBriefVO(
    val id: Int? = null,
    val name: String? = null,
    val coverImgUrl: String? = null,
    val type: Int? = null,
)
