/*
 * Response wrapping a nullable User, unlike SetUserRequest, which sends a String.
 */
package com.cyroro.foloStudy.rn.dto

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.shared.data.User

internal data class UserResponse(val user: User?) : BaseVappResponse()
