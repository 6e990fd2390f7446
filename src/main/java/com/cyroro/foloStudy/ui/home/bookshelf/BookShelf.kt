/*
 * Renders a horizontal bookshelf: BookShelfContent collects the view model's state, asks it for
 * the books of the selected tag's series, and lays them out in a LazyRow of BookItem cells, with
 * the empty, error and loading views layered over the row. Each BookItem stacks a cover card on a
 * shelf-base image with ConstraintLayout and sends taps to the view model's clickBook. Both
 * composables default to viewModel(), so under the same ViewModelStoreOwner they share one
 * BookShelfViewModel instance.
 */
package com.cyroro.foloStudy.ui.home.bookshelf

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.ui.components.FullScreenLoading
import com.cyroro.foloStudy.ui.components.Loading
import com.cyroro.foloStudy.ui.components.NoContentBox
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.foloStudy.utils.noRippleClickable
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.shared.data.Book
import com.cyroro.shared.data.Tag

@Composable
fun BookShelfContent(
    model: BookShelfViewModel = viewModel(),
    tag: Tag?,
    onErrorEmit: (message: SnackMessage) -> Unit
) {
    // Delegated state, so every new emission from model.state recomposes this function.
    val state by model.state.collectAsState()
    // 根据 series 来获取 books
    LaunchedEffect(tag) {
        tag?.id?.let {
            model.setBookSeriesId(it.toInt())
        }
    }

    // The isInitialized check keeps the empty view hidden before the first load finishes;
    // NoContentBox is drawn alongside the Column, not in place of it.
    if (state.books.isEmpty() && state.isInitialized) {
        NoContentBox()
    }

    Column {
        Spacer(modifier = Modifier.height(120.ratio.dp))
        LazyRow(
            contentPadding = PaddingValues(start = 56.ratio.dp),
        ) {
            items(state.books) { book ->
                BookItem(book)
                // The spacer sits inside each item, so the last book is followed by a 32-unit gap
                // as well.
                Spacer(modifier = Modifier.width(32.ratio.dp))
            }
        }
    }

    if (state.errorMessage != null) {
        // Keyed on the message, so each error reaches onErrorEmit once, not on every recomposition.
        LaunchedEffect(state.errorMessage) { onErrorEmit(state.errorMessage!!) }
    }
    // With no books yet, the full-screen indicator covers the whole screen; once books exist, the
    // smaller Loading is shown over the list that is already there.
    if (state.isLoading) {
        if (state.books.isEmpty()) {
            FullScreenLoading()
        } else Loading()
    }
}

@Composable
fun BookItem(book: Book, model: BookShelfViewModel = viewModel()) {
    val context = LocalContext.current
    // The whole cell is the tap target, and the current Context goes to clickBook together with
    // the book id.
    ConstraintLayout(
        modifier = Modifier.noRippleClickable { model.clickBook(book.id, context) }
    ) {
        val (refBook, refName, refBookBase) = createRefs()

        // A white 116×152 card around a 108×144 cover leaves a 4-unit border on each side;
        // zIndex(1f) draws the card above the shelf base it overlaps.
        Box(
            modifier = Modifier
                .width(116.ratio.dp)
                .height(152.ratio.dp)
                .background(color = Color.White, shape = RoundedCornerShape(16.ratio.dp))
                .zIndex(1f)
                .constrainAs(refBook) {
                    centerHorizontallyTo(refBookBase)
                },
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = book.url,
                contentDescription = null,
                modifier = Modifier
                    .width(108.ratio.dp)
                    .height(144.ratio.dp)
                    .clip(RoundedCornerShape(12.ratio.dp)),
                placeholder = painterResource(id = R.drawable.img_morentu),
                error = painterResource(id = R.drawable.img_morentu),
                contentScale = ContentScale.Crop
            )

            // The 4-wide strip is offset 46 left of centre, so over the 108-wide cover it spans 6
            // to 10 units from the cover's left edge.
            Image(
                painter = painterResource(id = R.drawable.img_shuyinying),
                contentDescription = null,
                modifier = Modifier
                    .width(4.ratio.dp)
                    .height(144.ratio.dp)
                    .offset(x = (-46).ratio.dp),
                contentScale = ContentScale.Crop
            )
        }

        Box(
            modifier = Modifier
                .width(156.ratio.dp)
                .height(55.ratio.dp)
                .constrainAs(refBookBase) {
                    // The base starts 144 below the card's top, so the card's bottom 8 units (152
                    // − 144) overlap the base.
                    top.linkTo(refBook.top, margin = 144.ratio.dp)
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_shuzhuang),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // The 6-high shadow is bottom-aligned in the 55-high base and then raised by 43, so it
            // spans 6 to 12 from the base's top and straddles the card's bottom edge at 8.
            Image(
                painter = painterResource(id = R.drawable.img_yinying),
                contentDescription = null,
                modifier = Modifier
                    .width(116.ratio.dp)
                    .height(6.ratio.dp)
                    .offset(y = (-43).ratio.dp),
                contentScale = ContentScale.FillBounds
            )
        }

        Text(
            text = book.name,
            modifier = Modifier
                .width(136.ratio.dp)
                .height(20.ratio.dp)
                .constrainAs(refName) {
                    // The title sits 11 above the base's bottom and is 136 wide inside the
                    // 156-wide base; a long name is cut to one line with an ellipsis.
                    bottom.linkTo(refBookBase.bottom, margin = 11.ratio.dp)
                    centerHorizontallyTo(refBookBase)
                },
            color = Color.White,
            fontSize = 14.rsp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.rsp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
