/*
 * Builds the top bar of the home screen: a tab group on the left and a personal-centre entry on
 * the right. Header only lays out HomeMainTab and HomeOtherEntry and passes the selected tab, the
 * selected tag and both click callbacks down unchanged. The caller therefore owns the selection
 * state, and these composables only report clicks. The selected tab sets the look of both the tab
 * items and the grade selector. HomeOtherEntry is the only part that reads state itself: it
 * collects the user from HomeViewModel to show an avatar.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.AsyncImage

import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.innerShadow
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.shared.data.Tag

@Composable
fun Header(
    selectedTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit,
    selectedTag: Tag?,
    onTagClicked: () -> Unit
) {
    // SpaceBetween places the tab group at the start and the entry at the end. Top alignment keeps
    // both pinned to the top even when their heights differ.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        HomeMainTab(selectedTab, onTabSelected, selectedTag, onTagClicked)
        HomeOtherEntry()
    }
}

@Composable
fun HomeMainTab(
    selectedTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit,
    selectedTag: Tag?,
    onTagClicked: () -> Unit
) {
    // 书架排在年级选择器之后，伴读排在书架之后
    ConstraintLayout {
        // The bookshelf tab is anchored below the grade selector and aligned to its start. The
        // learning tab shares the bookshelf's top and sits right after its end, so both tabs form
        // one row under the selector.
        val (gradeSelectRef, bookShelfRef, learningRef) = createRefs()
        GradeSelector(
            modifier = Modifier.constrainAs(gradeSelectRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            selectedTag = selectedTag,
            selectedTab = selectedTab,
            onTagClicked = onTagClicked
        )
        TabItem(
            modifier = Modifier.constrainAs(bookShelfRef) {
                top.linkTo(gradeSelectRef.bottom)
                start.linkTo(gradeSelectRef.start)
            },
            iconResId = R.drawable.ic_shujia,
            text = "书架",
            tabType = HomeTab.BookShelf,
            selectedTab = selectedTab,
            onTabSelected = onTabSelected
        )
        TabItem(
            modifier = Modifier.constrainAs(learningRef) {
                top.linkTo(bookShelfRef.top)
                start.linkTo(bookShelfRef.end)
            },
            iconResId = R.drawable.ic_banxue,
            text = "伴读",
            tabType = HomeTab.Learning,
            selectedTab = selectedTab,
            onTabSelected = onTabSelected
        )
    }

}

@Composable
fun TabItem(
    modifier: Modifier = Modifier,
    iconResId: Int,
    text: String,
    tabType: HomeTab,
    selectedTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit
) {
    // Exactly one TabItem in the group matches selectedTab at a time, so only that item gets a
    // visible background.
    val isSelected = selectedTab == tabType

    // 颜色定义
    val selectedBackground = Color(0xFF003A54) // 选中背景色
    val normalBackground = Color(0xFFE68326) // 未选中背景色

    // 根据标签和选中状态确定背景色和透明度
    val backgroundColor = if (isSelected) selectedBackground else normalBackground
    // An unselected tab gets alpha 0, so its background color is drawn fully transparent. For
    // example, with Learning selected, the learning tab gets 0.09 and the bookshelf tab gets 0. A
    // selected tab of any other HomeTab value also falls through to 0.
    val backgroundAlpha = when {
        isSelected && tabType == HomeTab.BookShelf -> 0.11f
        isSelected && tabType == HomeTab.Learning -> 0.09f
        else -> 0f
    }

    // Branches are checked in order. A selected tab that is neither BookShelf nor Learning skips
    // all three and ends up black.
    val textColor = when {
        tabType == HomeTab.BookShelf && isSelected -> Color(0xFF447A9F)
        tabType == HomeTab.Learning && isSelected -> Color(0xFFA15B36)
        !isSelected -> Color(0xFF666666)
        else -> Color.Black
    }
    // The caller's modifier is appended after the padding, so any size or padding it adds applies
    // inside this tab's background and padding. The constrainAs data from HomeMainTab still
    // reaches the ConstraintLayout in this position. Because indication is null, taps show no
    // ripple, and the remembered interaction source persists across recompositions.
    val iModifier = Modifier
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = { onTabSelected(tabType) }
        )
        .background(
            color = backgroundColor.copy(alpha = backgroundAlpha),
            shape = RoundedCornerShape((10 * ratio).dp)
        )
        .padding(
            start = (9 * ratio).dp,
            top = (4 * ratio).dp,
            end = (9 * ratio).dp,
            bottom = (7 * ratio).dp
        )
        .then(modifier)
    Column(
        modifier = iModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size((38 * ratio).dp)
        )
        Text(
            text = text, color = textColor,
            fontSize = 13.rsp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun GradeSelector(
    modifier: Modifier = Modifier,
    selectedTag: Tag?,
    selectedTab: HomeTab = HomeTab.BookShelf,
    onTagClicked: () -> Unit = {}
) {
    // All three style values depend only on whether the bookshelf tab is selected, so every other
    // tab gets the second style.
    val textColor = if (selectedTab == HomeTab.BookShelf) Color(0xFF65BD6F) else Color(0xFFFFA900)
    val iconResId = if (selectedTab == HomeTab.BookShelf) R.drawable.btn_down else R.drawable.btn_dropdown
    val strokeColor = if (selectedTab == HomeTab.BookShelf) Color(0xFF007264) else Color(0xFFFFBC26)
    // Widths add up: the 56 text plus the 12 icon is 68, and adding 6 of padding on each side
    // gives the fixed 80 width, each value times ratio. A corner radius of 15 is half of the 30
    // height, which rounds the ends fully. Clickable comes first in the chain, so the whole 80 by
    // 30 area responds to taps.
    val selectorModifier = Modifier
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onTagClicked
        )
        .width((80 * ratio).dp)
        .height((30 * ratio).dp)
        .background(
            color = Color.White, shape = RoundedCornerShape((15 * ratio).dp)
        )
        .innerShadow(
            strokeColor.copy(alpha = 0.35f),
            (15 * ratio).dp,
            (0 * ratio).dp,
            (5 * ratio).dp,
            (-2 * ratio).dp,
            (0 * ratio).dp
        )
        .padding(horizontal = (6 * ratio).dp)
        .then(modifier)
    Row(
        modifier = selectorModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // A null tag shows the placeholder text. Long tag text is cut to a single line with an
        // ellipsis inside the fixed 56 width rather than widening the selector.
        Text(
            text = selectedTag?.text ?: "请选择",
            modifier = Modifier.width((56 * ratio).dp),
            color = textColor,
            fontSize = 14.rsp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 14.rsp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size((12 * ratio).dp)
        )
    }
}

/**
 * Shows both styles of the selector, using a label long enough to trigger the ellipsis.
 */
@Preview(showBackground = true)
@Composable
fun GradeSelectorPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GradeSelector(selectedTag = Tag("3", "二年级很长"))
        GradeSelector(selectedTag = Tag("3", "二年级很长"), selectedTab = HomeTab.Learning)
    }
}

@Composable
fun HomeOtherEntry(viewModel: HomeViewModel = viewModel()) {
    // Starts from null until the flow emits, so the avatar shows the fallback image on first
    // composition.
    val userState = viewModel.userFlow.collectAsState(null)
    val ctx = LocalContext.current
    val logined = userState.value
    Row(
        modifier = Modifier
            .padding(top = (13 * ratio).dp, end = (20 * ratio).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Tapping anywhere on the icon or the label calls homeEntryClick with the view model and
        // the current context.
        val meIconModifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { homeEntryClick(viewModel, ctx) }
            )
        Column(
            modifier = meIconModifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 30 frame image and the 26 circular avatar are both centred in a 32 box, so the
            // frame shows around the avatar's edge.
            Box(
                modifier = Modifier.size((32 * ratio).dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_toushi),
                    contentDescription = null,
                    modifier = Modifier.size((30 * ratio).dp),
                    contentScale = ContentScale.FillBounds
                )
                // A null user or a null portraitUrl uses the fallback painter, and a failed load
                // uses the error painter, so both cases show the same default portrait.
                AsyncImage(
                    model = logined?.portraitUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size((26 * ratio).dp)
                        .clip(CircleShape),
                    error = painterResource(id = R.drawable.img_touxiang),
                    fallback = painterResource(id = R.drawable.img_touxiang)
                )
            }
            Text(
                text = "个人中心",
                color = Color(0xFF666666),
                fontSize = 10.rsp,
                lineHeight = 10.rsp
            )
        }
    }
}
