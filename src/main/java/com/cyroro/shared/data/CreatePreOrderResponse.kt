/*
 * Pre-order creation outcome: PaymentInfo on success, otherwise a nullable throwable.
 */
package com.cyroro.shared.data

sealed class CreatePreOrderResponse {
    data class Error(val throwable: Throwable?) : CreatePreOrderResponse()
    data class Success(val paymentInfo: PaymentInfo) : CreatePreOrderResponse()
}
