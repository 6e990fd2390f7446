/*
 * Result of creating a pre-order: the platform pay string and order id.
 */
package com.cyroro.shared.data

data class PaymentInfo(
    val platformPayInfo: String,
    val orderId: Long,
)
