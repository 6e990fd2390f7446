/*
 * Keeps privacy-policy agreement as a string preference and exposes it as a Boolean flow.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.prefs.PreferenceStorage

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.apache.commons.lang3.StringUtils

@Singleton
class CommonRepository @Inject constructor(private val preferenceStorage: PreferenceStorage) {

    /**
     * Any non-empty stored value counts as agreed; null or empty counts as not agreed.
     */
    val policyAgreedFlow: Flow<Boolean> = preferenceStorage.privacyAgreed.map { StringUtils.isNotEmpty(it) }

    suspend fun setPolicyAgreed(agreed: Boolean) {
        // Clearing to an empty string makes the flow emit false.
        preferenceStorage.setPrivacyAgreed(if (agreed) "true" else "")
    }

}
