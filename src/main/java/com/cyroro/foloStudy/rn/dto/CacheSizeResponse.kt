/*
 * Base response that carries a cache size already formatted as a string.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse

data class CacheSizeResponse(val size: String) : BaseVappResponse() {

}
