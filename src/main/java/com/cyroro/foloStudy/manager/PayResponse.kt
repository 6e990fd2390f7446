/*
 * Outcome of creating a payment order: either its id or an error message.
 */
package com.cyroro.foloStudy.manager

sealed class PayResponse {
  data class Success(val orderId: Long) : PayResponse()
  data class Error(val msg: String) : PayResponse()
}
