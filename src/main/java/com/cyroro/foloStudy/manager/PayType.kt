/*
 * Payment channel that the caller picks when it creates an order.
 */
package com.cyroro.foloStudy.manager

enum class PayType {
  WX_PAY,
  ALI_PAY
}
