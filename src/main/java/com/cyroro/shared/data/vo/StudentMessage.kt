/*
 * One entry of the student message list as the server sends it: type 1 text, 2 image, 3 card
 * (text and image).
 */
package com.cyroro.shared.data.vo

data class StudentMessage(
    var id: Long = 0,
    var createTime: Long = 0,
    var type: Byte = 0,
    var text: String? = null,
    var imgUrl: String? = null,
    var linkText: String? = null,
    var linkUrl: String? = null
)
