/*
 * Keeps the selected tag in PreferenceStorage as JSON and exposes it as a Flow of Tag objects.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.prefs.PreferenceStorage
import com.cyroro.shared.util.JsonUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.apache.commons.lang3.StringUtils

@Singleton
class TagRepository @Inject constructor(
        private val preferenceStorage: PreferenceStorage) {
    val selectedTagFlow: Flow<Tag?> =
            preferenceStorage.selectedTagFlow
                    .map {
                        // StringUtils.isEmpty is true for null and "", so nothing stored emits
                        // null rather than a parse attempt.
                        if (StringUtils.isEmpty(it)) null
                        else JsonUtil.jsonStr2Obj(it, Tag::class.java)
                    }

    suspend fun setSelectedTag(tag: Tag) {
        // The whole Tag, including its subTags, is serialized.
        preferenceStorage.setSelectedTag(JsonUtil.obj2JsonStr(tag))
    }

    companion object {
        /**
         * Process-wide holder; getInstance returns null until setInstance runs.
         */
        var tagRepository: TagRepository? = null

        fun getInstance(): TagRepository? = tagRepository

        fun setInstance(instance: TagRepository) {
            tagRepository = instance
        }
    }
}
