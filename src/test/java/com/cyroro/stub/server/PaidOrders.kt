package com.cyroro.stub.server

/** Test code alone: marks an unpaid, unclosed order of the running server paid. False if unknown, closed or paid. */
fun StubServer.markOrderPaid(orderId: Long): Boolean = synchronized(this) {
    val order = orders[orderId]
    if (order == null || order.paid || System.currentTimeMillis() >= order.expireTime) return false
    order.paid = true
    order.payTime = System.currentTimeMillis()
    true
}
