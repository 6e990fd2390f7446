/*
 * The debug screen: enter a student (id, name, token) and log in with it, show the stored user,
 * show the RN version. Results appear in the message line at the bottom.
 */
package com.cyroro.foloStudy.ui.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyroro.shared.data.User

/**
 * Reads DebugViewModel's state for the message line and sends each button tap to the model; the
 * three input fields exist only in this composition.
 */
@Composable
fun Debug(model: DebugViewModel = viewModel()) {
    // collectAsState recomposes the screen whenever the model publishes a new state, for example
    // after showUser.
    val state by model.state.collectAsState()
    val context = LocalContext.current
    // remember keeps the typed text across recompositions, but the text is lost when the screen
    // leaves the composition.
    var studentId by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var token by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The number keyboard only suggests digits; the text can still hold anything, and the
        // login button handles that case.
        TextField(
            value = studentId,
            onValueChange = { studentId = it },
            label = { Text("学生ID") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )
        TextField(
            value = name,
            onValueChange = { name = it },
            label = { Text("姓名") },
            singleLine = true
        )
        TextField(
            value = token,
            onValueChange = { token = it },
            label = { Text("token") },
            singleLine = true
        )
        // The id and token are trimmed but the name is sent as typed; for example, an id of " 42 "
        // becomes 42.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // An id that is not a number is stored as 0.
            Button(onClick = {
                model.setUser(User(id = studentId.trim().toIntOrNull() ?: 0, name = name, token = token.trim()))
            }) {
                Text("模拟登陆")
            }
            // Each of these buttons only calls into the model; the result appears through
            // state.message.
            Button(onClick = { model.showUser() }) {
                Text("显示用户")
            }
            Button(onClick = { model.showRnVersion(context) }) {
                Text("RN版本")
            }
        }
        // Shows the message that the last action left in state.
        Text(state.message)
    }
}
