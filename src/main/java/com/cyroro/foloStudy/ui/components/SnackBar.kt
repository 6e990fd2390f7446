/*
 * Shows a large centred snackbar with an icon and message, driven by a SnackMessage from the
 * caller. BigSnackBarHost keeps its own SnackbarHostState, pushes each new non-empty message into
 * it and draws it with BigBarContent. The type travels as the action label, which BigBarContent
 * maps back to an icon.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.ratio

import org.apache.commons.lang3.StringUtils

/**
 * 自定义大SnackBar
 */
@Composable
fun BigSnackBarHost(modifier: Modifier = Modifier, snackMessage: SnackMessage? = null) {
    // Remembered so the queue and current snackbar survive recomposition; this state belongs to
    // this host alone and is separate from the one in SnackBarViewModel.
    val hostState = remember {
        SnackbarHostState()
    }
    SnackbarHost(hostState = hostState, modifier = modifier) {
        BigBarContent(it.message, it.actionLabel ?: "")
    }
    if (!StringUtils.isEmpty(snackMessage?.message)) {
        // Keyed on the whole data class, so an equal message with the same type is not shown again
        // while this effect stays composed; an empty message removes the effect, so the same text
        // can show again afterwards.
        LaunchedEffect(snackMessage) {
            hostState.showSnackbar(
                snackMessage?.message!!,
                actionLabel = snackMessage.type?.name,
            )
        }
    }
}

@Composable
fun NormalSnackBarHost() {
    //todo 自定义普通SnackBar
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun BigBarContent(
    message: String = "文字较长",
    actionLabel: String = "WARNING"
) {
    // A fixed square of 120 dp scaled by ratio, black at 70% opacity.
    Column(
        modifier = Modifier
            .size(ratio * 120.dp)
            .background(
                Color.Black.copy(alpha = 0.7f),
                RoundedCornerShape(ratio * 8.dp)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(
                id = when (actionLabel) {
                    // Any other label, including the "" that a null type becomes, gets the success
                    // icon.
                    SnackBarType.SUCCESS.name -> R.drawable.ic_success
                    SnackBarType.WARNING.name -> R.drawable.ic_fail
                    else -> R.drawable.ic_success
                }
            ), contentDescription = null
        )
        Spacer(modifier = Modifier.size(ratio * 6.dp))
        Text(
            text = message,
            modifier = Modifier.width(ratio * 88.dp),
            color = Color.White,
            fontSize = 14.rsp,
            textAlign = TextAlign.Center,
            lineHeight = 20.rsp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2
        )
    }
}
