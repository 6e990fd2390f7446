/*
 * Shows a consent dialog over a dimmed full-screen backdrop: a background image, a title, an
 * agreement paragraph with three tappable policy titles, a confirm button and an underlined cancel
 * link. The paragraph is an AnnotatedString in which each policy title carries a "PAGE" string
 * annotation. A tap is matched against those annotations and the annotation value is passed to
 * onClickPolicy. Confirm and cancel go straight to the caller's callbacks, and every callback
 * defaults to a no-op. Children sit at fixed vertical offsets from the top of the card, and all
 * sizes are scaled by ratio.
 */
package com.cyroro.foloStudy.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.noRippleClickable
import com.cyroro.foloStudy.utils.ratio

@SuppressLint("ResourceAsColor")
@Composable
internal fun PrivacyAgreement(
    onConfirm:()->Unit={},
    onCancel:()->Unit={},
    onClickPolicy: (String) -> Unit={},
) {
    val context= LocalContext.current

    // The backdrop fills the screen and centres the card within it.
    Box(
        modifier = Modifier
            // Swallow clicks so they don't reach the content underneath
            .noRippleClickable {  }
            .background(Color.Black.copy(alpha = 0.5f))
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The card has a fixed 480x276 size scaled by ratio. With TopCenter alignment each child
        // is centred horizontally, and its y offset counts from the card's top edge.
        Box(
            modifier = Modifier.width((480).dp * ratio).height((276).dp * ratio),
            contentAlignment = Alignment.TopCenter,
        ) {
            // matchParentSize makes the image follow the card's size without affecting how the Box
            // measures. It comes first so the later children draw on top of it.
            Image(
                painter = painterResource(R.drawable.img_yinsi),
                contentDescription = null,
                modifier = Modifier.matchParentSize()
            )
            Text(
                text = "欢迎使用Folo App服务",
                modifier = Modifier.offset(y = (21.5).dp * ratio),
                color = Color(0xFFA15B36),
                fontSize = 18.rsp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 25.rsp
            )

            // The line height is set through ParagraphStyle so the whole paragraph shares one
            // spacing, while the span styles only switch colour and size.
            val lineHeight=18.rsp
            val normalStyle= SpanStyle(
                color= Color(0xFFA15B36),
                fontSize = 11.rsp,
                fontWeight = FontWeight.Normal
            )
            val importantStyle= SpanStyle(
                color= Color(0xFFFFA900),
                fontSize = 11.rsp,
                fontWeight = FontWeight.Normal
            )
            val policyText=buildAnnotatedString {
                //添加默认样式
                withStyle(style = ParagraphStyle(lineHeight = lineHeight)) {
                    withStyle(normalStyle){append("我们非常重视您的个人信息及隐私保护，为了更好地保障您的个人权益，在您使用Folo APP服务之前，请务必认真阅读")}

                    withStyle(importantStyle){
                        // Each title gets its own push/pop pair so the annotation covers only that
                        // title's characters. A missing pop would let the annotation run over the
                        // text that follows, making it tappable too.
                        pushStringAnnotation(
                            tag = "PAGE",
                            annotation = "USER_POLICY"
                        )
                        append("《用户服务协议》")
                        pop()
                        pushStringAnnotation(
                            tag = "PAGE",
                            annotation = "PRIVACY_POLICY"
                        )
                        append("《用户隐私政策》")
                        pop()
                    }
                    // Only this connector separates the second and third titles, while the first
                    // two titles are appended back to back.
                    withStyle(normalStyle){append("和")}
                    withStyle(importantStyle){
                        pushStringAnnotation(
                            tag = "PAGE",
                            annotation = "CHILDREN_POLICY"
                        )
                        append("《儿童用户隐私政策》")
                        pop()
                    }
                    withStyle(normalStyle){append("的全部条款，以便您了解我们如何向您提供服务、保障您的合法权益，如何收集、使用、存储、共享您的相关个人信息，如何管理您的相关个人信息，以及我们对您提供的相关信息的保护方式等。")}
                }
            }


            ClickableText(
                text = policyText,
                onClick = {index->
                    policyText.getStringAnnotations("PAGE", index, index).firstOrNull()?.let{
                        onClickPolicy(it.item)
                    }
                },
                modifier = Modifier.offset(y = (58.5).dp * ratio).width((390).dp * ratio)
            )

            // The confirm action is passed unchanged as the button's click handler.
            Button(
               text="同意并使用",
                modifier = Modifier.offset(y = (185.5).dp * ratio),
                color = Color(0xFFFFBB44),
                hasInnerShadow = true,
                onClick = onConfirm
            )

            // The cancel link is plain text made clickable rather than a button. Its offset of
            // 225.5 places it 40 units below the button's offset of 185.5.
            Text(
                text = "不同意，暂不使用",
                modifier = Modifier.offset(y = (225.5).dp * ratio).noRippleClickable{
                    onCancel()
                },
                color = Color(0xFFA15B36).copy(alpha = 0.7f),
                fontSize = 10.rsp,
                fontWeight = FontWeight.Normal,
                textDecoration = TextDecoration.Underline,
                lineHeight = 14.rsp
            )
        }
    }
}
