/*
 * Result of loading BanXue info: either the loaded value or the thrown error.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.vo.BanXueInfoVo

sealed class BanXueInfoResponse {
    data class Success(val banXueInfo: BanXueInfoVo) : BanXueInfoResponse()
    data class Error(val throwable: Throwable) : BanXueInfoResponse()
}
