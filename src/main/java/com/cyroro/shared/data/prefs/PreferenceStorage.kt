/*
 * Persists three string settings in a Preferences DataStore. Each one is read through a Flow that
 * re-emits whenever the store changes, and written through a suspending setter that edits only its
 * own key.
 */
package com.cyroro.shared.data.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferenceStorage @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    object PreferencesKeys {
        val PREF_USER = stringPreferencesKey("user")
        val PREF_SELECTED_TAG = stringPreferencesKey("selected-tag")
        val PREF_PRIVACY_AGREED = stringPreferencesKey("privacy-agreed")
    }

    /**
     * Emits null until the key is first written, because the map lookup finds no entry.
     */
    val userFlow: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_USER] }

    val selectedTagFlow: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_SELECTED_TAG] }

    val privacyAgreed: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_PRIVACY_AGREED] }

    suspend fun setUser(userStr: String?) {
        dataStore.edit {
            // A null argument is stored as an empty string rather than removing the key, so
            // userFlow then emits an empty string, not null; the other two setters do the same.
            it[PreferencesKeys.PREF_USER] = userStr ?: ""
        }
    }

    suspend fun setSelectedTag(tagStr: String?) {
        dataStore.edit {
            it[PreferencesKeys.PREF_SELECTED_TAG] = tagStr ?: ""
        }
    }

    suspend fun setPrivacyAgreed(agreed: String?) {
        dataStore.edit {
            it[PreferencesKeys.PREF_PRIVACY_AGREED] = agreed ?: ""
        }
    }
}
