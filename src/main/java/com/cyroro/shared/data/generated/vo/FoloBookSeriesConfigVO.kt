/*
 * Ties a book series to a tag by ID, carrying the nested series and tag, a creation time and a
 * deletion flag.
 */
package com.cyroro.shared.data.generated.vo

data class FoloBookSeriesConfigVO(
    val bookSeries: BookSeriesBriefVO? = null,
    val bookSeriesId: Long? = null,
    val createTime: Long? = null,
    val id: Long? = null,
    val isDeleted: Boolean? = null,
    //问学是否展示查看问学入口
    val showBanxueEntrance: Boolean? = null,
    val tag: TagVO? = null,
    val tagId: Long? = null,
)
