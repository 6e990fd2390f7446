/*
 * Carries an order's paid and closed flags, commodity, fee and platform times.
 */
package com.cyroro.shared.data

data class OrderInfo(
    val paySuccess: Boolean,
    val orderClosed: Boolean,
    val commodityId: Long,
    val totalFee: Int,
    val platformExpireTime: Long,
    val platformPayTime: Long,
)
