/*
 * Renders a learning tab whose content depends on the state exposed by LearnViewModel: a login
 * button when there is no user, a horizontal row of lesson cards when isBanXueEnable is true, or a
 * purchase prompt card when it is false. Every click is passed to a view model method together
 * with the current Context, and the view model is asked to refresh each time the lifecycle reports
 * ON_RESUME. Errors are handed to the caller through onErrorEmit, and a loading indicator is drawn
 * on top of the content while isLoading is set.
 */
package com.cyroro.foloStudy.ui.home.learning

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.ui.components.FullScreenLoading
import com.cyroro.foloStudy.ui.components.Loading
import com.cyroro.foloStudy.ui.components.NoContentBox
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.observeAsState
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rdp
import com.cyroro.shared.data.Lesson

@Composable
fun LearningContent(
    viewModel: LearnViewModel = viewModel(),
    onErrorEmit: (SnackMessage?) -> Unit
) {
    // Collecting the flow as state makes the screen recompose on each new emission.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // process holds whichever lifecycle event observeAsState last reported.
    val process by lifecycle.observeAsState()
    // The effect enters composition only while the event is ON_RESUME and leaves when another
    // event arrives, so each new resume starts it again and triggers one refresh.
    if (process == Lifecycle.Event.ON_RESUME) LaunchedEffect(Unit) { viewModel.refresh(context) }

    // Without a user, only the login button is shown, but the error and loading handling below
    // still runs.
    if (uiState.user == null) LoginButton { viewModel.clickLogin(context) }
    else {

        // isBanXueEnable is nullable, and the == true and == false checks let null, which means
        // not yet known, show neither the list nor the card.
        if (uiState.isBanXueEnable == true) {
            // NoContentBox is drawn alongside the empty column rather than replacing it.
            if (uiState.lessons.isEmpty()) NoContentBox()

            Column {
                Spacer(modifier = Modifier.size(100.rdp))
                LazyRow(
                    contentPadding = PaddingValues(start = 46.rdp)
                ) {
                    // Each lesson is followed by a 24 gap, the last one included.
                    items(uiState.lessons) {
                        LessonItem(lesson = it)
                        Spacer(modifier = Modifier.size((24 * ratio).dp))
                    }
                }
            }
        }

        if (uiState.isBanXueEnable == false) NoBanXueCard { viewModel.clickBanXueInfo(context) }
    }

    // Keyed on the message, so each error reaches onErrorEmit once, not on every recomposition.
    uiState.errorMessage?.let { LaunchedEffect(it) { onErrorEmit(it) } }
    // While enablement is still null there is nothing to overlay, so the full-screen loader is
    // used; once it is known, the smaller Loading indicator is drawn over the content.
    if (uiState.isLoading) if (uiState.isBanXueEnable == null) FullScreenLoading() else Loading()
}

/**
 * Opens the lesson; only its id is passed on.
 */
fun lessonItemClick(viewModel: LearnViewModel, context: Context, lesson: Lesson) {
    viewModel.clickLesson(context, lesson.id)
}

/**
 * Draws a yellow 175×229 frame around a white 155×209 panel, which leaves a 10 border on each
 * side. The default viewModel() call resolves to the same owner-scoped instance that
 * LearningContent uses.
 */
@Composable
fun LessonItem(
    lesson: Lesson,
    viewModel: LearnViewModel = viewModel()
) {
    val context = LocalContext.current
    // Both values are read from the view model on every recomposition and are not remembered.
    val showDianPing = viewModel.showDianPing(lesson)
    val starsCount = viewModel.getStarsCount(lesson)

    // The interaction source is remembered so it survives recomposition, and indication = null
    // removes the click ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { lessonItemClick(viewModel, context, lesson) })
            .background(Color(0xffffc343), RoundedCornerShape(38.rdp))
            .width(175.rdp)
            .height(229.rdp),
        contentAlignment = Alignment.Center
    ) {

        Box(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(30.rdp))
                .width(155.rdp)
                .height(209.rdp), contentAlignment = Alignment.Center
        ) {

            ConstraintLayout() {
                val (dpIcon, icon, stars, title) = createRefs()
                if (showDianPing) {
                    // The badge is composed only when showDianPing is true, so its reference is
                    // left unused otherwise.
                    Box(
                        modifier = Modifier
                            .width(39.rdp)
                            .height(22.rdp)
                            .offset(x = (-6).rdp)
                            .zIndex(1f)
                            .constrainAs(dpIcon) {
                                // Pinned to the icon's top-left corner, over the image. The -6
                                // offset pushes it slightly left and zIndex 1 draws it over the
                                // image.
                                start.linkTo(icon.start)
                                top.linkTo(icon.top)
                            }, contentAlignment = Alignment.Center
                    ) {
                        // The badge image fills the 39×22 box, and the text is drawn centred over
                        // it.
                        Image(
                            painterResource(R.drawable.img_dianping),
                            null,
                            modifier = Modifier.fillMaxSize()
                        )
                        Text(
                            "点评",
                            color = Color.White,
                            fontSize = 10.rsp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // The placeholder and the error painter are the same drawable, so a failed load
                // looks the same as one still in progress.
                AsyncImage(
                    model = lesson.iconUrl,
                    null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.rdp))
                        .size(127.rdp)
                        // No constraints: the layout places the icon at its top-left, and the other
                        // parts follow the icon.
                        .constrainAs(icon) {},
                    placeholder = painterResource(R.drawable.img_zhanweitu),
                    error = painterResource(R.drawable.img_zhanweitu),
                    contentScale = ContentScale.Crop
                )
                // An 86×26 strip with rounded top corners only, laid over the lower edge of the
                // icon to hold the stars.
                Row(
                    modifier = Modifier
                        .width(86.rdp)
                        .height(26.rdp)
                        .background(
                            Color.White, RoundedCornerShape(
                                topStart = 8.rdp, topEnd = 8.rdp,
                                bottomEnd = 0.rdp, bottomStart = 0.rdp
                            )
                        )
                        .constrainAs(stars) {
                            bottom.linkTo(icon.bottom)
                            centerHorizontallyTo(icon)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    repeat(3) {
                        // A star is complete when its 1-based position is at most starsCount. For
                        // example, with starsCount = 2 the positions 1 and 2 are complete and
                        // position 3 uses ic_weizuo. A count of 0 or less gives three ic_weizuo
                        // stars, and 3 or more gives three complete ones.
                        val drawable: Int = if (it + 1 <= starsCount) {
                            R.drawable.ic_complete
                        } else {
                            R.drawable.ic_weizuo
                        }
                        Image(
                            painterResource(id = drawable),
                            null,
                            modifier = Modifier.size(22.rdp)
                        )
                    }
                }

                // The title is a precondition, because !! throws if it is null. The 44 height fits
                // exactly two lines at the 22 line height, which matches maxLines = 2, and the 127
                // width matches the icon.
                Text(
                    lesson.title!!,
                    modifier = Modifier
                        .width(127.rdp)
                        .height(44.rdp)
                        .constrainAs(title) {
                            // 10 below the icon, centred under it.
                            top.linkTo(icon.bottom, 10.rdp)
                            centerHorizontallyTo(icon)
                        },
                    color = Color(0xffa15b36),
                    fontSize = 16.rsp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 22.rsp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }

    }

}

@Composable
fun NoBanXueCard(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {

    // The modifier parameter is not applied here. This outer box fills the available space and
    // pushes the card 87 down from the top, while the caller's modifier goes to the inner box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 87.rdp), contentAlignment = Alignment.TopCenter
    ) {
        Box(contentAlignment = Alignment.TopCenter, modifier = modifier) {

            Image(
                painterResource(R.drawable.img_banduxiangqing), null,
                modifier = Modifier
                    .width(330.rdp)
                    .height(252.rdp),
                contentScale = ContentScale.FillBounds
            )

            // Offsets are measured from the top of the 330×252 image: the text sits at 82, and the
            // button below it sits at 127.
            Text(
                "你还没购买伴学服务",
                modifier = Modifier
                    .offset(y = 82.rdp),
                color = Color(0xffda7627),
                fontSize = 20.rsp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 28.rsp
            )

            YellowButton(modifier = Modifier.offset(y = 127.rdp), text = "了解伴学服务", onClick = onClick)
        }
    }
}

@Composable
fun LoginButton(onClick: () -> Unit = {}) {
    // The button is centred in whatever space the parent gives it.
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
        YellowButton(text = "立即登录", onClick = onClick)
    }
}

@Composable
fun YellowButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit = {}) {
    val interactionSource = remember { MutableInteractionSource() }
    // Because clickable is applied before background and padding, the whole pill responds to taps.
    // The height is fixed at 42, and the width wraps the text plus 30 of padding on each side.
    Box(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .background(Color(0xffffbb44), RoundedCornerShape(22.5f.rdp))
            .height(42.rdp)
            .padding(horizontal = 30.rdp),
        contentAlignment = Alignment.Center
    ) {
        // The text colour, size and weight are fixed, so every YellowButton shares the same text
        // style and callers vary only its label and position.
        Text(
            text, color = Color.White, fontSize = 16.rsp,
            fontWeight = FontWeight.SemiBold, lineHeight = 22.rsp
        )
    }
}
