/*
 * Asks to create a payment for one commodity, defaulting payType to WX_PAY.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.foloStudy.manager.PayType
import com.cyroro.migrate.VAPPSdk.vo.request.BaseVappRequest

internal data class CreatePayRequest(val commodityId: Long, val payType: PayType = PayType.WX_PAY) : BaseVappRequest()
