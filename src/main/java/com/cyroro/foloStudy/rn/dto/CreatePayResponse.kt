/*
 * Response holding just a Long orderId, matching the field QueryOrderRequest sends.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse

internal data class CreatePayResponse(val orderId: Long) : BaseVappResponse()
