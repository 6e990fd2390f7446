/*
 * Holds one immutable message: id, creation time, a byte type code, and optional text, image and
 * link fields.
 */
package com.cyroro.shared.data

data class Message(
  val id: Long,
  val createTime: Long,
  val type: Byte,
  val text: String?,
  val imgUrl: String?,
  val linkText: String?,
  val linkUrl: String?
) {

  /**
   * Codes for the type field; the constructor accepts any byte.
   */
  companion object {
    const val TYPE_TEXT: Byte = 1
    const val TYPE_IMG: Byte = 2
    const val TYPE_TEXT_IMG: Byte = 3
  }
}
