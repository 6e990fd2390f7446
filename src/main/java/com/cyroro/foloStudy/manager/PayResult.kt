/*
 * Payment outcome recorded on the device, stamped by default with its creation time in epoch
 * milliseconds.
 */
package com.cyroro.foloStudy.manager

data class PayResult(
  val success: Boolean, val msg: String, val timestamp: Long = System.currentTimeMillis()
)
