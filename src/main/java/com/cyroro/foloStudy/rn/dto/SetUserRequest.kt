/*
 * Request carrying one user as a String rather than a User object.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.request.BaseVappRequest

internal data class SetUserRequest(val user: String) : BaseVappRequest()
