/*
 * Payment order outcome; PENDING means the order still waits for payment.
 */
package com.cyroro.foloStudy.manager

enum class OrderStatus {
  SUCCESS, PENDING, FAILED
}
