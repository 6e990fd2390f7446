/*
 * Renders the message screen: a background, a title, a back button and a pull-to-refresh list of
 * the messages held in MessageViewModel state. MessageScreen collects the view model's state,
 * starts a first refresh and hands state.messages to ContentWrapper. ContentWrapper wraps a
 * LazyColumn in SwipeRefresh, and each pull calls refresh again. The item composables send taps on
 * links to clickLinkUrl with the item's linkUrl, and TimeDivision shows a plain grey label. Every
 * size is a design value multiplied by ratio, so at ratio 1.5 a 44dp button becomes 66dp.
 */
package com.cyroro.foloStudy.ui.message

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.ui.components.NoContentBox
import com.cyroro.foloStudy.ui.components.RefreshIndicator
import com.cyroro.foloStudy.utils.`if`
import com.cyroro.foloStudy.utils.noRippleClickable
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.scrollbar
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import org.apache.commons.lang3.StringUtils

/**
 * The outer Box lays the back button over the content Box, so the button stays at the top start
 * corner while the title and list are centred.
 */
@Composable
fun MessageScreen(model: MessageViewModel = viewModel()) {
    // Collected as Compose state, so each state the view model emits recomposes the screen with
    // the new message list.
    val state by model.state.collectAsState()
        val context = LocalContext.current
        // Keyed on Unit, so the refresh runs once when the screen enters composition and not on
        // every recomposition.
        LaunchedEffect(Unit) {
            model.refresh(context)
        }
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Children are drawn in order, so the title and the list card are painted over the
            // cropped background image.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // 背景
                Image(
                    painter = painterResource(id = R.drawable.bg_xiaoxi),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // 标题
                Text(
                    text = "消息",
                    modifier = Modifier
                        .offset(
                            y = (20f * ratio).dp
                        ),
                    color = Color(0xFFA15B36),
                    fontSize = 20.rsp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 28.rsp
                )

                // 消息列表
                ContentWrapper(list = state.messages)
            }

            // 返回按钮
            Image(
                painter = painterResource(id = R.drawable.btn_fanhui),
                contentDescription = null,
                modifier = Modifier
                    .size(Dp(44f * ratio))
                    .offset(
                        x = Dp(24f * ratio),
                        y = Dp(12f * ratio)
                    )
                    .clickable(
                        interactionSource = remember {
                            // Remembered so the same interaction source survives recompositions;
                            // because indication is null, a tap shows no ripple.
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = backClickHandler(model, context)
                    )
            )
        }
}

/**
 * Closes the screen through the view model.
 */
fun backClickHandler(model: MessageViewModel, context: Context): () -> Unit = {
    model.clickClose(context)
}

/**
 * Its model parameter defaults to viewModel(), which returns the instance MessageScreen uses when
 * both share one ViewModelStoreOwner. That way isRefreshing and refresh act on the same state.
 */
@Composable
fun ContentWrapper(
    list: List<MessageItem> = listOf(),
    model: MessageViewModel = viewModel()
) {
    // Only isRefreshing is read from this state; the messages themselves arrive through the list
    // parameter.
    val state by model.state.collectAsState()

    val context = LocalContext.current

    // An inset of 100*ratio at each side and 51*ratio at the top puts the card below the title; at
    // ratio 1 these are 100dp, 100dp and 51dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = Dp(100f * ratio),
                top = Dp(51f * ratio),
                end = Dp(100f * ratio)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the frame image to the padded Box's size, ignoring the image's own
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.img_xiaoxi),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // This inner padding keeps the list inside the frame's border, 10*ratio at the sides and
        // 13*ratio at the top.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = Dp(10f * ratio), top = Dp(13f * ratio), end = Dp(10f * ratio)),
            contentAlignment = Alignment.TopCenter
        ) {
            // Rebuilt from state.isRefreshing on recomposition, so the spinner shows while the
            // view model reports a refresh and hides once that flag clears.
            val swipeRefreshState = rememberSwipeRefreshState(state.isRefreshing)

            // The indicator and the refreshing padding share this value, so the gap above the list
            // matches the spinner's size: 50dp at ratio 1.
            val indicatorSize = Dp(50f * ratio)

            // A pull longer than 58*ratio triggers onRefresh, which calls the same refresh that
            // MessageScreen starts on entry.
            SwipeRefresh(
                state = swipeRefreshState,
                onRefresh = { model.refresh(context) },
                refreshTriggerDistance = Dp(58f * ratio),
                indicator = { refreshState, triggerDistance ->
                    RefreshIndicator(refreshState, triggerDistance, indicatorSize)
                }
            ) {
                // The LazyColumn and the scrollbar share one list state, so the scrollbar knob
                // follows the current scroll position.
                val listState = rememberLazyListState()
                // While refreshing, move the list down clear of the indicator
                val refreshingModifier: Modifier.() -> Modifier = remember(indicatorSize) {
                    { offset(0.dp, indicatorSize) }
                }
                // The offset turns the indicator's pixel offset into dp, so the list slides down
                // with the pull; for example, a 100px pull at density 2 moves it 50dp.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = with(LocalDensity.current) { swipeRefreshState.indicatorOffset.toDp() })
                        .`if`(swipeRefreshState.isRefreshing, refreshingModifier)
                        .scrollbar(
                            listState,
                            horizontal = false,
                            alignEnd = false,
                            thickness = Dp(3f * ratio),
                            knobCornerRadius = Dp(1.5f * ratio),
                            knobColor = Color(0xFFE8E8E8)
                        ),
                    state = listState,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The item rows come from messageListContent, called with the list as
                    // received.
                    messageListContent(list)
                }

                // Placed after the LazyColumn inside the SwipeRefresh content, so the empty-state
                // box is drawn over the empty list.
                if (list.isEmpty()) {
                    NoContentBox(text = "暂无消息")
                }
            }
        }
     }
}

/**
 * One entry per message, each preceded by a spacer and drawn by the composable that matches its
 * type.
 */
fun LazyListScope.messageListContent(messages: List<MessageItem>) {
    items(messages) { message ->
        Spacer(Modifier.size(ratio * 12.dp))
        // UNKNOWN and any other unlisted type hit the empty branch, so they add only the spacer.
        when (message.type) {
            MessageType.TEXT -> TextContent(message)
            MessageType.IMAGE -> ImageContent(message)
            MessageType.CARD -> ImageCardContent(message)
            MessageType.TIME_DIVISION -> TimeDivision(message)
            else -> {}
        }
    }
}

/**
 * Draws a white rounded bubble holding the message text. When linkText and linkUrl are both
 * non-empty, an orange tappable link follows the text.
 */
@Composable
fun TextContent(message: MessageItem, model: MessageViewModel = viewModel()) {
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .width(Dp(343f * ratio))
            .background(Color(0xFFFFFFFF), RoundedCornerShape(Dp(10f * ratio)))
            .padding(
                start = Dp(16f * ratio),
                end = Dp(16f * ratio),
                top = Dp(6f * ratio),
                bottom = Dp(6f * ratio)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The link reuses this span with only the colour changed, so the text and the link share
        // size and weight.
        val textSpan = SpanStyle(
            color = Color(0xFF666666),
            fontSize = 14.rsp,
            fontWeight = FontWeight.Normal
        )

        val annotatedString =
            buildAnnotatedString {
                // The final pop closes this paragraph style, which wraps both spans and gives
                // every line a 21rsp height; a null text appends nothing.
                pushStyle(ParagraphStyle(lineHeight = 21.rsp))
                // 第一段文字, 不可点击
                pushStyle(textSpan)
                append(message.text ?: "")
                pop()

                // 第二段文字, 可点击
                if (StringUtils.isNotEmpty(message.linkText) && StringUtils.isNotEmpty(message.linkUrl)) {
                    // The two pops below first close the annotation and then this orange style,
                    // which keeps the stack balanced before the paragraph pop.
                    pushStyle(textSpan.copy(color = Color(0xFFFFA900)))
                    // The annotation only marks the link's character range; the click handler
                    // checks that it is present and takes the URL from the message.
                    pushStringAnnotation(tag = "DEEP_LINK", annotation = "")
                    append(message.linkText ?: "")
                    pop()
                    pop()
                }
                pop()
            }

        // onClick receives the tapped character offset, and querying the range offset..offset
        // returns only annotations covering that character. A tap on the plain text finds none and
        // does nothing.
        ClickableText(
            text = annotatedString,
            modifier = Modifier.fillMaxWidth(),
            onClick = { offset ->
                annotatedString.getStringAnnotations("DEEP_LINK", offset, offset).firstOrNull()?.also {
                    // The annotation exists only when linkUrl is non-empty, so linkUrl is non-null
                    // whenever this line runs.
                    model.clickLinkUrl(context, message.linkUrl!!)
                }
            }
        )
    }
}

/**
 * Shows the message image, 343*ratio wide with rounded corners, using the same placeholder while
 * it loads and when loading fails.
 */
@Composable
fun ImageContent(message: MessageItem, model: MessageViewModel = viewModel()) {
    val context = LocalContext.current

    // The click handler asserts that linkUrl is non-null; the isNotEmpty check passed to `if`
    // alongside it rules out null.
    AsyncImage(
        model = message.imgUrl,
        contentDescription = null,
        placeholder = painterResource(id = R.drawable.img_zhanweitu),
        error = painterResource(id = R.drawable.img_zhanweitu),
        modifier = Modifier
            .`if`(StringUtils.isNotEmpty(message.linkUrl)) {
                noRippleClickable {
                    model.clickLinkUrl(context, message.linkUrl!!)
                }
            }
            .width(Dp(343f * ratio))
            .clip(shape = RoundedCornerShape(Dp(12f * ratio)))
    )
}

/**
 * The frame image is 367x251 and the centred column is 343x227. The difference of 24 in each
 * dimension leaves a 12-unit border of frame on every side.
 */
@Composable
fun ImageCardContent(message: MessageItem, model: MessageViewModel = viewModel()) {
    val context = LocalContext.current

    // The handler is attached to the outer Box, so the frame border counts as part of the tap
    // target along with the content.
    Box(
        modifier = Modifier
            .`if`(StringUtils.isNotEmpty(message.linkUrl)) {
                noRippleClickable {
                    model.clickLinkUrl(context, message.linkUrl!!)
                }
            }
            .width(Dp(367f * ratio))
            .height(Dp(251f * ratio)),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_xiaoxineirong),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )

        // Only the top corners are rounded, which clips the image's upper edge; the image's 147
        // plus the text box's 80 fill the 227 height exactly.
        Column(
            modifier = Modifier
                .width(Dp(343f * ratio))
                .height(Dp(227f * ratio))
                .clip(shape = RoundedCornerShape(topStart = Dp(12f * ratio), topEnd = Dp(12f * ratio))),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncImage(
                model = message.imgUrl,
                contentDescription = null,
                placeholder = painterResource(id = R.drawable.img_zhanweitu),
                error = painterResource(id = R.drawable.img_zhanweitu),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .width(Dp(343f * ratio))
                    .height(Dp(147f * ratio))
            )

            Box(
                modifier = Modifier
                    .width(Dp(343f * ratio))
                    .height(Dp(80f * ratio))
                    .padding(
                        start = Dp(16f * ratio),
                        top = Dp(12f * ratio),
                        end = Dp(16f * ratio),
                        bottom = Dp(20f * ratio)
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // Text is required here, and a null text throws. Inside the 80-high box, the 12
                // top and 20 bottom padding leave 48*ratio of height for the two ellipsized lines.
                Text(
                    message.text!!,
                    color = Color(0xFF333333),
                    fontSize = 16.rsp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 24.rsp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Feeds long repeated text so the preview shows the two-line limit and the ellipsis.
 */
@Preview
@Composable
fun ImageCardContentPreview() {
    ImageCardContent(
        message = MessageItem(
            MessageType.CARD,
            text = "比较长的文字, 比较长的文字, 比较长的文字, 比较长的文字, 比较长的文字,比较长的文字",
            imgUrl = ""
        )
    )
}

/**
 * Shows a grey caption, such as a time label, between messages; like the card, it throws if text
 * is null.
 */
@Composable
fun TimeDivision(message: MessageItem) {
    Text(
        message.text!!,
        color = Color(0xFF999999),
        fontSize = 14.rsp,
        lineHeight = 20.rsp
    )
}
