/*
 * Keeps the current user in preference storage as a JSON string and exposes it as a flow of
 * decoded User values. Writes encode before storing, one-shot reads take the flow's first
 * emission, and the sync variants block on the IO dispatcher.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.prefs.PreferenceStorage
import com.cyroro.shared.util.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.apache.commons.lang3.StringUtils
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
) {
    /**
     * A null or empty stored string yields no user rather than being parsed.
     */
    val userFlow: Flow<User?> = preferenceStorage.userFlow.map { userJson ->
        if (StringUtils.isEmpty(userJson)) null else JsonUtil.jsonStr2Obj(userJson, User::class.java)
    }

    suspend fun setUser(user: User?) {
        preferenceStorage.setUser(JsonUtil.obj2JsonStr(user))
    }

    suspend fun getUser(): User? {
        return userFlow.first()
    }

    fun syncGetUser(): User? {
        var user: User? = null
        // Blocks the calling thread until storage emits once.
        runBlocking(Dispatchers.IO) {
            user = userFlow.first()
        }
        return user
    }

    fun syncSetUser(user: User?) {
        runBlocking(Dispatchers.IO) {
            setUser(user)
        }
    }

    suspend fun deleteUser() {
        setUser(null)
    }

}
