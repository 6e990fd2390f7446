/*
 * Outcome of an order query: parsed order info, or the caught throwable.
 */
package com.cyroro.shared.data

sealed class QueryOrderResponse {
    data class Success(val orderInfo: OrderInfo) : QueryOrderResponse()
    data class Error(val throwable: Throwable?) : QueryOrderResponse()
}
