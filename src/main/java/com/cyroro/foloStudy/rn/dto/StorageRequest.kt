/*
 * Request with optional key and value, both null unless the caller supplies them.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.request.BaseVappRequest

internal data class StorageRequest(val key: String? = null, val value: String? = null) : BaseVappRequest()
