/*
 * Builds the home screen header: a left block with a grade selector beside two tabs, and a right
 * block with message and personal-center entries. HeaderSection only lays out the two blocks and
 * routes its inputs, sending the learning badge count to HomeMainTab and the message count to
 * HomeOtherEntry. All state is hoisted. The selected tab, tag, portrait URL and counts arrive as
 * parameters, and every click is reported through callbacks, so nothing here changes until the
 * caller recomposes with new values. TabItem and the message entry both reuse RedDotBox for their
 * count badges.
 */
package com.cyroro.foloStudy.ui.home

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.innerShadow
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.shared.data.Tag

/**
 * Spreads the two blocks to opposite edges of the full width and top-aligns them, so blocks of
 * different heights share the same top edge.
 */
@Composable
fun HeaderSection(
    selectedTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit,
    selectedTag: Tag?,                // 选中的年级
    portraitUrl: String?,           // 用户头像
    banXueRedDotNum: Int,
    messageRedDotNum: Int,
    onTagClicked: () -> Unit,
    onClickMe: () -> Unit,
    onClickMessage: () -> Unit,
    onClickBanXue: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        HomeMainTab(
            selectedTab = selectedTab,
            redDotNum = banXueRedDotNum,
            onTabSelected = onTabSelected,
            onClickBanXue = onClickBanXue,
            selectedTag = selectedTag,
            onTagClicked = onTagClicked,
        )
        HomeOtherEntry(
            redDotNum = messageRedDotNum,
            portraitUrl = portraitUrl,
            onClickMe = onClickMe,
            onClickMessage = onClickMessage,
        )
    }
}

/**
 * 首页头部主 Tab 区域
 * 包含书架、伴读两个主要导航入口，以及一个固定的年级选择器。
 */
@Composable
fun HomeMainTab(
    selectedTab: HomeTab,
    redDotNum: Int,
    onTabSelected: (HomeTab) -> Unit,
    onClickBanXue: () -> Unit,
    selectedTag: Tag?,
    onTagClicked: () -> Unit,
) {
    // The grade selector sits 12 down and 20 in from the top-left. The shelf tab follows it 32
    // after its end and the learning tab 20 after the shelf tab, both 6 down from the top, which
    // gives one row of selector and two tabs. All gaps are scaled by ratio.
    ConstraintLayout {
        val (refGrade, refBookShelf, refLearning) = createRefs()

        // 年级选择器
        GradeSelector(
            modifier = Modifier.constrainAs(refGrade) {
                top.linkTo(parent.top, 12.dp.ratio)
                start.linkTo(parent.start, 20.dp.ratio)
            },
            selectedTag = selectedTag,
            selectedTab = selectedTab,
            onTagClicked = onTagClicked
        )

        // 书架 Tab
        TabItem(
            modifier = Modifier.constrainAs(refBookShelf) {
                // The shelf tab passes no redDotNum, so the default of 0 means it never shows a
                // badge.
                top.linkTo(parent.top, 6.dp.ratio)
                start.linkTo(refGrade.end, 32.dp.ratio)
            },
            iconResId = R.drawable.ic_shujia,
            text = "书架",
            tabType = HomeTab.BookShelf,
            selectedTab = selectedTab,
            onTabSelected = onTabSelected
        )

        // 伴读 Tab
        TabItem(
            modifier = Modifier.constrainAs(refLearning) {
                // It has the shelf tab's top margin so both tabs stay on one row. Its selection
                // callback reports the tab first and then fires onClickBanXue, so every tap on
                // this tab triggers both, even when it is already selected.
                top.linkTo(parent.top, 6.dp.ratio)
                start.linkTo(refBookShelf.end, 20.dp.ratio)
            },
            iconResId = R.drawable.ic_banxue,
            text = "伴读",
            tabType = HomeTab.Learning,
            selectedTab = selectedTab,
            onTabSelected = {
                onTabSelected(it)
                onClickBanXue()
            },
            redDotNum = redDotNum,
        )
    }

}


/**
 * 首页 Tab 项（带图标和文字）
 * @param modifier Tab的扩展Modifier
 * @param iconResId Tab的图标资源
 * @param text Tab的文字
 * @param tabType Tab的类型
 * @param selectedTab 当前选中的Tab
 * @param onTabSelected Tab的点击事件
 */
@Composable
fun TabItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    text: String,
    tabType: HomeTab,
    selectedTab: HomeTab,
    onTabSelected: (HomeTab) -> Unit,
    redDotNum: Int = 0,
) {
    // Every visual choice below derives from whether this item's type equals the selected tab.
    val isSelected = selectedTab == tabType
    val shadowColor = if (isSelected) Color(0xFF003A54) else Color(0xFFE68326)
    // Unselected items get alpha 0, so their background is fully transparent whatever shadowColor
    // is. Only a selected shelf tab (0.11) or learning tab (0.09) shows a tinted backdrop.
    val shadowAlpha = when {
        isSelected && tabType == HomeTab.BookShelf -> 0.11f
        isSelected && tabType == HomeTab.Learning -> 0.09f
        else -> 0f
    }
    // Branches are checked in order. The two selected cases get their tab-specific color, and any
    // unselected tab gets the gray. Color.Black is reached only for a selected tab that is neither
    // BookShelf nor Learning.
    val textColor = when {
        tabType == HomeTab.BookShelf && isSelected -> Color(0xFF447A9F)
        tabType == HomeTab.Learning && isSelected -> Color(0xFFA15B36)
        !isSelected -> Color(0xFF666666)
        else -> Color.Black
    }
    // A local ConstraintLayout lets the badge be positioned against the tab column's corner
    // without changing the column's own size.
    ConstraintLayout(
        modifier = modifier
    ) {
        val (refTab, refRedDot) = createRefs()
        Column(
            modifier = Modifier
                .composed {
                    // composed is needed so remember can hold the interaction source, and
                    // indication null means no press ripple is drawn. Because clickable comes
                    // before background and padding in the chain, the whole padded, tinted area
                    // receives taps.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onTabSelected(tabType) }
                }
                .background(
                    color = shadowColor.copy(alpha = shadowAlpha),
                    shape = RoundedCornerShape(10.dp.ratio)
                )
                .padding(PaddingValues(start = 9.dp.ratio, top = 4.dp.ratio, end = 9.dp.ratio, bottom = 7.dp.ratio))
                .constrainAs(refTab) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 图标
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier.size(38.dp.ratio)
            )
            // 文字
            Text(
                text = text,
                color = textColor,
                fontSize = 13.rsp,
                fontWeight = FontWeight.Medium
            )
        }
        // Its top and end are linked 2 inside the tab column's top and end, so the badge sits in
        // the column's top-right corner. With a redDotNum of 0 it composes nothing.
        RedDotBox(
            modifier = Modifier.constrainAs(refRedDot) {
                top.linkTo(refTab.top, 2.dp.ratio)
                end.linkTo(refTab.end, 2.dp.ratio)
            },
            redDotNum = redDotNum
        )
    }

}

/**
 * Draws a count badge or nothing at all. Callers position it through modifier, which is appended
 * after the badge's own background, size and padding.
 */
@Composable
fun RedDotBox(
    modifier: Modifier,
    redDotNum: Int = 0,
) {
    // Maps the count to its label. For example, 0 or -3 give null, 7 gives "7", 99 gives "99", and
    // 100 gives "99+", which caps the badge at three characters.
    val displayText = when {
        redDotNum <= 0 -> null // 不显示红点
        redDotNum <= 99 -> redDotNum.toString()
        else -> "99+"
    }

    if (displayText != null) {
        // Height is fixed at 16 with a minimum width of 16, so a one-digit label yields a round
        // dot while longer labels widen it into a pill. The corner radius of 100 exceeds half the
        // height, so the ends stay fully rounded.
        Box(
            modifier = Modifier
                .background(Color(0xFFFF0000), RoundedCornerShape(100.dp.ratio))
                .height(16.dp.ratio)
                .widthIn(min = 16.dp.ratio)
                .padding(horizontal = 3.dp.ratio)
                .then(modifier),
            contentAlignment = Alignment.Center
        ) {
            // The line height uses the same 16 figure as the badge height, alongside the smaller
            // 11 font size.
            Text(
                text = displayText,
                color = Color.White,
                fontSize = 11.rsp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.rsp,
            )
        }
    }
}

/**
 * 年级选择器
 * @param selectedTag 选中的年级
 * @param onTagClicked 点击事件
 * @param modifier 年级选择器的扩展Modifier
 */
@Composable
fun GradeSelector(
    modifier: Modifier = Modifier,
    selectedTag: Tag?,
    selectedTab: HomeTab = HomeTab.BookShelf,
    onTagClicked: () -> Unit = {},
) {
    // 根据 tab 调整文字/图标颜色
    val textColor = if (selectedTab == HomeTab.BookShelf) Color(0xFF65BD6F) else Color(0xFFFFA900)
    // Any tab other than BookShelf gets the alternate icon, following the same rule as the text
    // color above.
    val iconResId = if (selectedTab == HomeTab.BookShelf) R.drawable.btn_down else R.drawable.btn_dropdown
    // The shadow color also follows the BookShelf-or-not rule and is always drawn at 0.35 alpha.
    val shadowColor = Color(if (selectedTab == HomeTab.BookShelf) 0xFF007264 else 0xFFFFBC26).copy(alpha = 0.35f)

    // The fixed width of 80 splits as 6 padding + 56 text + 12 icon + 6 padding = 80, so the
    // Center arrangement leaves no slack. The 15 corner radius is half the 30 height, which gives
    // fully rounded ends. The caller's modifier is appended last, after all styling.
    Row(
        modifier = Modifier
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onTagClicked() }
            }
            .width(80.dp.ratio)   // 固定宽度
            .height(30.dp.ratio)  // 固定高度
            .background(Color.White, RoundedCornerShape(15.dp.ratio))
            .innerShadow(
                color = shadowColor,
                radius = 15.dp.ratio,
                spread = 0f.dp.ratio,
                offsetX = 5.dp.ratio,
                offsetY = (-2).dp.ratio,
                cornersRadius = 0f.dp.ratio,
            )
            .padding(PaddingValues(horizontal = 6.dp.ratio))
            .then(modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null tag falls back to the fixed placeholder prompt. With maxLines 1 and Ellipsis, a
        // label wider than 56 is cut short instead of pushing the icon out.
        val text = selectedTag?.text ?: "请选择"
        Text(
            text = text,
            modifier = Modifier.width(56.dp.ratio),
            color = textColor,
            fontSize = 14.rsp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 14.rsp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size(12.dp.ratio)
        )
    }
}

@Composable
@Preview
fun GradeSelectorPreview() {
    // Renders the same long label in both tab color variants to check truncation and coloring side
    // by side.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        GradeSelector(selectedTag = Tag("3", "二年级很长"))
        GradeSelector(selectedTag = Tag("3", "二年级很长"), selectedTab = HomeTab.Learning)
    }
}

@Composable
@Preview
fun TabItemPreview() {
    // Shows an unselected learning tab with gray text and a transparent background, and a count of
    // 100 rendered as "99+".
    TabItem(
        iconResId = R.drawable.ic_banxue,
        text = "伴读",
        tabType = HomeTab.Learning,
        selectedTab = HomeTab.BookShelf,
        onTabSelected = {},
        redDotNum = 100,
    )
}

/**
 * 主Tab 右上角辅助入口
 * 包含「消息」「个人中心」两个非 Tab 类型的导航入口，位于头部右侧。
 */
@Composable
fun HomeOtherEntry(
    redDotNum: Int = 0,
    portraitUrl: String?,
    onClickMe: () -> Unit,
    onClickMessage: () -> Unit,
) {
    // End padding of 24 keeps the entries off the right edge, and top padding of 10 shifts them
    // down relative to the left block's top.
    Row(
        modifier = Modifier.padding(top = 10.dp.ratio, end = 24.dp.ratio),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 消息入口
        ConstraintLayout {
            // Uses the same badge pattern as TabItem, with the dot linked 4 outside the top and
            // end of the message column.
            val (refMessage, refRedDot) = createRefs()
            Column(
                modifier = Modifier
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onClickMessage() }
                    }
                    .constrainAs(refMessage) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_xiaoxi),
                    contentDescription = null,
                    modifier = Modifier.size(38.dp.ratio)
                )
                Text(
                    text = "消息",
                    color = Color(0xFF666666),
                    fontSize = 13.rsp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.rsp,
                )
            }
            RedDotBox(
                modifier = Modifier.constrainAs(refRedDot) {
                    top.linkTo(refMessage.top, (-4).dp.ratio)
                    end.linkTo(refMessage.end, (-4).dp.ratio)
                },
                redDotNum = redDotNum
            )
        }

        // Sets a fixed 17 gap between the message and personal-center entries.
        Spacer(modifier = Modifier.width(17.dp.ratio))

        // 个人中心入口
        Column(
            modifier = Modifier
                .composed {
                    // The personal-center entry has no badge and reports taps only through
                    // onClickMe, again without a ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onClickMe() }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both children are centered in a 38 box. The later Image is drawn over the 27.5
            // circular portrait and frames it.
            Box(
                modifier = Modifier.size(38.dp.ratio),
                contentAlignment = Alignment.Center
            ) {
                // Coil shows the local placeholder as fallback when portraitUrl is null and as
                // error when loading fails, so the slot is filled in both cases. Crop fills the
                // clipped circle without distortion.
                AsyncImage(
                    model = portraitUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(27.5f.dp.ratio)
                        .clip(CircleShape),
                    error = painterResource(id = R.drawable.img_touxiang),
                    fallback = painterResource(id = R.drawable.img_touxiang),
                    contentScale = ContentScale.Crop
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_toushi),
                    contentDescription = null,
                    modifier = Modifier.size(38.dp.ratio),
                    contentScale = ContentScale.FillBounds
                )
            }

            // The label uses the same size, weight and line height as the message label so the two
            // entries line up.
            Text(
                text = "个人中心",
                color = Color(0xFF666666),
                fontSize = 13.rsp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.rsp,
            )
        }
    }
}
