/*
 * Mutable tag with an id, display text, child tags and child count.
 */
package com.cyroro.shared.data

data class Tag(var id: String,
               var text: String,
               var subTags: List<Tag> = emptyList(),
               var subTagsCount: Int = 0)
