/*
 * Result of an order check: a status and an optional message for the user.
 */
package com.cyroro.foloStudy.manager

data class OrderResponse(
  val status: OrderStatus,
  val msg: String? = null
)
