/*
 * Immutable group of seven order strings; as a data class it compares and copies by value.
 */
package com.cyroro.foloStudy.manager

data class WxOrderInfo(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val `package`: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String
) {

}
