/*
 * Builds a full-screen series picker: a stretched backdrop, a framed panel listing tag categories
 * with their sub-tags as wrapping chips, a close button once a tag is chosen, and a loading
 * overlay. TagSelector asks its view model for tags once, then draws everything from the view
 * model's state stream. A tap on a chip goes up through TagsLine and TagSelectorItem, which stores
 * it in the view model before calling the caller's onTagSelected. A tap that reaches the outer box
 * clears the selection and posts E_CHOOSETAG with null through emitData. Sizes are scaled by ratio
 * and text sizes by rsp.
 */
package com.cyroro.foloStudy.ui.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.ui.components.FullScreenLoading
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.`if`
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.manager.EventManager
import com.cyroro.shared.data.Tag
import com.google.accompanist.flowlayout.FlowRow

@Composable
fun TagSelector(
    onTagSelected: (Tag) -> Unit,
    onClose: () -> Unit = {},
    onErrorEmit: (SnackMessage) -> Unit,
    viewModel: TagSelectorViewModel = viewModel()
) {
    // Keyed on Unit, so fetchTags runs once each time TagSelector enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchTags()
    }
    // Every read of state.value below, and in TagSelectorItem, which gets this State object
    // itself, recomposes when the view model publishes new state.
    val state = viewModel.state.collectAsState()
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .composed {
                // Makes the whole box clickable with an empty handler and no ripple. composed
                // gives remember a composition to run in, which a plain modifier chain lacks.
                clickable(
                    remember { MutableInteractionSource() },
                    indication = null
                ) {}
            }
            .pointerInput(Unit) {                          // 接受区域外点击
                // A tap on the backdrop counts towards the six quick taps of the debug entry
                // (floorClick, raw pixel position), clears the view model's selection and also
                // emits E_CHOOSETAG with null, so listeners outside this screen reset too.
                detectTapGestures {
                    viewModel.floorClick(context, it.x, it.y)
                    viewModel.selectTag(null)
                    context.emitData(E_CHOOSETAG, null)
                }
            },
        contentAlignment = Alignment.TopCenter
    ) {
        // Drawn first, so everything after it sits on top. FillBounds stretches the image to the
        // box and ignores its aspect ratio.
        Image(
            painterResource(R.drawable.bg_series),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The framed panel: 589 × 330 dp times ratio, 33 dp times ratio below the top. Its frame
        // image, title and list box are stacked inside it.
        Box(
            modifier = Modifier
                .padding(top = 33.dp * ratio)
                .width(589.dp * ratio)
                .height(330.dp * ratio),
            contentAlignment = Alignment.TopCenter
        ) {
            Image(
                painterResource(R.drawable.bg_xuanzexilei),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // offset shifts the title 6 dp times ratio down when drawn, without moving anything
            // else in the layout.
            Text(
                "请选择适合你的系列",
                modifier = Modifier
                    .offset(y = 6.dp * ratio),
                color = Color.White,
                fontSize = 18.rsp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 25.rsp
            )
            // Padding before a size adds space outside that size, and padding after it takes space
            // from inside. So this box starts 18 down, and its content area is (562 − 48) × (296 −
            // 54) = 514 × 242 dp times ratio.
            Box(
                modifier = Modifier
                    .padding(top = 18.dp * ratio)
                    .height(296.dp * ratio)
                    .width(562.dp * ratio)
                    .padding(horizontal = 24.dp * ratio, vertical = 27.dp * ratio),
                contentAlignment = Alignment.TopStart
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Only categories that actually have sub-tags are listed
                    val list = state.value.tags.filter { it.subTags.isNotEmpty() }
                    // The whole filtered list and the index are passed on, so each item can tell
                    // whether it is the last one.
                    itemsIndexed(list) { index, item ->
                        TagSelectorItem(
                            list,
                            index,
                            item,
                            state,
                            viewModel,
                            onTagSelected,
                        )
                    }
                }
            }
        }
        // The close button appears only while a tag is selected. It is placed after the panel, so
        // it is drawn above it, in the top-end corner inside 24 dp times ratio of padding.
        if (state.value.selectedTag != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp * ratio),
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painterResource(R.drawable.btn_close),
                    contentDescription = null,
                    modifier = Modifier
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClose
                            )
                        }
                        .size(22.dp * ratio)
                )
            }
        }
    }
    // Keyed on the message, so each error reaches onErrorEmit once, not on every recomposition.
    state.value.errorMessage?.let { LaunchedEffect(it) { onErrorEmit(it) } }
    // Emitted after the Box and only while isLoading holds.
    if (state.value.isLoading) FullScreenLoading()
}

/**
 * One category of the list: its title and sub-tags, then a dash line between it and the next
 * category (none after the last). A tapped tag is stored by the view model before onTagSelected
 * hears of it.
 */
@Composable
fun TagSelectorItem(
    items: List<Tag>,
    index: Int,
    tag: Tag,
    state: State<TagSelectorState>,
    viewModel: TagSelectorViewModel,
    onTagSelected: (Tag) -> Unit,
) {
    // Wraps the caller's callback, so the view model records the tag first and the selected chip
    // is highlighted on the next state.
    TagsLine(
        title = tag.text,
        tags = tag.subTags,
        selectedTag = state.value.selectedTag,
        onTagSelected = {
            viewModel.onTagSelected(it)
            onTagSelected(it)
        },
    )
    // Separator between groups, skipped after the last one
    if (index != items.size - 1) {
        // (20 * ratio).dp is the same value as 20.dp * ratio. With the 1 dp line and the 19 dp
        // spacer, groups end up 40 dp times ratio apart.
        Spacer(modifier = Modifier.size((20 * ratio).dp))
        DashLine()
        Spacer(modifier = Modifier.size((19 * ratio).dp))
    }
}

@Composable
fun DashLine() {
    // The line is the border of a 1 dp high, full-width box. At 5% alpha the colour draws only a
    // faint line.
    Box(
        modifier = Modifier
            .height(1.dp * ratio)
            .fillMaxWidth()
            .border(
                BorderStroke(
                    1.dp * ratio,
                    color = Color(0xFFA64F1D).copy(alpha = 0.05f)
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {

    }
}

@Composable
fun TagsLine(
    title: String,
    tags: List<Tag>,
    selectedTag: Tag?,
    onTagSelected: (Tag) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            title,
            color = Color(0xFF333333),
            fontSize = 16.rsp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.size(16.dp * ratio))
        // Chips wrap to a new row when the width runs out, with 16 between chips and 12 between
        // rows. In the 514 content width, five 90-wide chips fit exactly: 5 × 90 + 4 × 16 = 514.
        FlowRow(
            mainAxisSpacing = 16.dp * ratio,
            crossAxisSpacing = 12.dp * ratio
        ) {
            tags.forEach { item ->
                TagItem(item, selectedTag, onTagSelected)
            }
        }
    }
}

@Composable
fun TagItem(
    tag: Tag,
    selectedTag: Tag?,
    onTagSelected: (Tag) -> Unit,
) {
    // Tags are compared by id, not by instance. With no selection the left side is null, so no
    // chip with a non-null id counts as selected.
    val selected = selectedTag?.id == tag.id
    val modifier = Modifier
        .composed {
            clickable(
                remember { MutableInteractionSource() },
                indication = null
            ) {
                onTagSelected(tag)
            }
        }
        .width(90.dp * ratio)
        .height(40.dp * ratio)
        .`if`(selected) { tagItemSelected }
        .`if`(!selected) { tagItemUnselected }
    Box(
        modifier = modifier, contentAlignment = Alignment.Center
    ) {
        // Long names are cut to one line and end in an ellipsis. The text turns white on the
        // orange fill when the chip is selected.
        Text(
            tag.text, color = if (selected) Color.White else Color(0xFF666666),
            fontSize = 14.rsp,
            lineHeight = 14.rsp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// Selected: filled orange; corner radius 8 * ratio dp, as the unselected border.
val Modifier.tagItemSelected: Modifier
    get() = background(
        color = Color(0xFFFFA900),
        shape = RoundedCornerShape((8 * ratio).dp)
    )

// Unselected: a light grey stroke of 2 * ratio dp.
val Modifier.tagItemUnselected: Modifier
    get() = border(
        border = BorderStroke((2 * ratio).dp, SolidColor(Color(0xFFEFEFEF))),
        shape = RoundedCornerShape((8 * ratio).dp)
    )

/**
 * Event sent when the tag choice changes; a null tag means the choice was reset.
 */
const val E_CHOOSETAG = "E_CHOOSETAG"

/**
 * Posts eventName with data on the app's event bus, from which the FoloEvent module relays it to
 * the React Native pages.
 */
fun Context.emitData(eventName: String, data: BaseVappResponse?) {
    EventManager.GetInstance().post(EventConsts.RNEvent(eventName, data))
}

@Composable
fun TagItemPreview() {
    // The selected tag has id "1" and the shown tag has id "0", so this previews the unselected
    // chip with text long enough to be ellipsized.
    TagItem(
        Tag(
            "0", "初级好多字怎么办太多了怎么办啊，每晚美丽哦啊哦"
        ),
        Tag("1", ""),
        {}
    )
}
