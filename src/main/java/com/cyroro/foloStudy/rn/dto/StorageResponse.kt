/*
 * Response with an optional value string, null when none is given.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse

internal data class StorageResponse(val value: String? = null) : BaseVappResponse()
