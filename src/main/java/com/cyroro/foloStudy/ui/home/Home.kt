/*
 * Draws the home screen from HomeViewModel flows: a background chosen by tab, the header, the
 * selected tab's body, and then the overlays. Child screens report failures through onErrorEmit,
 * which feeds errorMessage in the state. While an error is shown and the device has no network,
 * the screen raises the no-network overlay, and dismissing that overlay clears both flags. Header
 * taps and tag selection call back into the model, which updates the state this composable reads.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.ui.components.GlobalComponent
import com.cyroro.foloStudy.ui.components.NoInternet
import com.cyroro.foloStudy.ui.components.BigSnackBarHost
import com.cyroro.foloStudy.ui.home.bookshelf.BookShelfContent
import com.cyroro.foloStudy.ui.home.learning.LearningContent
import com.cyroro.foloStudy.utils.observeAsState
import com.cyroro.shared.util.SystemUtil

@Composable
fun Home(
    model: HomeViewModel = viewModel()
) {
    // Tab, tag and overlay flags all come from this one state, so each new state value recomposes
    // the whole screen.
    val state by model.getState().collectAsState()
    // Collected with an initial null, so portraitUrl stays null until the first user value
    // arrives.
    val user by model.userFlow.collectAsState(null)
    val unreadMessageCount by model.unreadMessageCount.collectAsState()
    val context = LocalContext.current
    val process by LocalLifecycleOwner.current.lifecycle.observeAsState()
    // Once per resume, so the count follows messages read on the message screen.
    if (process == Lifecycle.Event.ON_RESUME) LaunchedEffect(Unit) { model.refreshUnreadMessageCount() }

    // Children stack in order, so the cropped background sits beneath the header and tab content.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(
                if (state.selectedTab == HomeTab.BookShelf) R.drawable.bg_shujia else R.drawable.bg_bandu
            ),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // Nothing counts for the learning tab, so its red dot stays hidden.
        HeaderSection(
            selectedTab = state.selectedTab,
            onTabSelected = model::onTabSelected,
            selectedTag = state.selectedTag,
            portraitUrl = user?.portraitUrl,
            banXueRedDotNum = 0,
            messageRedDotNum = unreadMessageCount,
            onTagClicked = {
                model.setShowTagSelector(true)
            },
            onClickMe = { model.clickMe(context) },
            onClickMessage = { model.clickMessage(context) },
            onClickBanXue = {},
        )
        // Only the bookshelf body is filtered by the selected tag, while the learning body takes
        // no tag.
        when (state.selectedTab) {
            HomeTab.BookShelf -> BookShelfContent(
                tag = state.selectedTag,
                onErrorEmit = model::onErrorEmit
            )

            HomeTab.Learning -> LearningContent(
                onErrorEmit = model::onErrorEmit
            )
        }
    }

    // Placed after the Box so it draws above the home content; both callbacks only hide it and
    // ignore the chosen tag.
    if (state.showTagSelector) {
        TagSelector(
            onTagSelected = { model.setShowTagSelector(false) },
            onClose = { model.setShowTagSelector(false) },
            onErrorEmit = model::onErrorEmit,
        )
    }

    if (state.errorMessage != null) {
        BigSnackBarHost(
            snackMessage = state.errorMessage
        )

        // Checked on each recomposition while an error is shown, so an offline failure also brings
        // up the NoInternet overlay.
        if (!SystemUtil.hasNetwork(context)) {
            model.setShowNoNetwork(true)
        }
    }
    if (state.showNoNetwork) {
        // Dismissing also drops the error, so the check above does not show the overlay again.
        NoInternet { model.setShowNoNetwork(false); model.onErrorEmit(null) }
    }

    // Composed last, so it draws over everything above.
    GlobalComponent()
}
