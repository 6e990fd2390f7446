/*
 * Backs a debug screen showing the current user and a status message. The init block combines a
 * private message flow with the repository's user flow into one LoginState, which the UI reads
 * through state. Each action writes only the message (setUser also stores the user), so every
 * change reaches state through that collector.
 */
package com.cyroro.foloStudy.ui.debug

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyroro.foloStudy.manager.RnManager
import com.cyroro.shared.data.User
import com.cyroro.shared.data.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class DebugViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    data class LoginState(val user: User? = null, val message: String = "")

    private val message = MutableStateFlow("")

    private val _state = MutableStateFlow(LoginState())
    val state: StateFlow<LoginState>
        get() {
            return _state
        }

    /**
     * combine emits only once both flows have a value, then again whenever either changes.
     */
    init {
        viewModelScope.launch {
            combine(
                message,
                userRepository.userFlow
            ) { message, user ->
                LoginState(user, message)
            }.collect{
                _state.value = it
            }
        }
    }

    fun setUser(user: User) {
        viewModelScope.launch {
            userRepository.setUser(user)
            // Set after setUser returns, so the message follows the stored user.
            message.value = "模拟登陆成功"
        }
    }

    fun showUser() {
        // A null user prints "null" for both fields.
        message.value = "登陆用户为: ${_state.value.user?.name}, \n token: ${_state.value.user?.token}"
    }

    fun showRnVersion(context: Context) {
        val version = RnManager.getRnVersion(context)

        if (RnManager.isUpdating().value){
            message.value = "RnVersion: $version - 正在更新"
        } else {
            message.value = "RnVersion: $version"
        }
    }
}
