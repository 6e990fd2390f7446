/*
 * Request that carries only a Long orderId, with no other parameters.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.request.BaseVappRequest

internal data class QueryOrderRequest(val orderId: Long) : BaseVappRequest()
