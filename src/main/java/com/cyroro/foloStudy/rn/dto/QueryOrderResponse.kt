/*
 * Response giving a status string and optional msg; status is a plain String, not limited to the
 * companion constants.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse

internal data class QueryOrderResponse(
    val status: String,
    val msg: String? = null,
) : BaseVappResponse() {
    companion object {
        const val STATUS_SUCCESS = "SUCCESS"
        const val STATUS_FAILED = "FAILED"
        const val STATUS_PENDING = "PENDING"
    }
}
