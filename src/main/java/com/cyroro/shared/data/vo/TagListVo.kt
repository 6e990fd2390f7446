/*
 * Wraps a mutable list of TagVo entries as one value.
 */
package com.cyroro.shared.data.vo

data class TagListVo(val tagList: MutableList<TagVo>)
