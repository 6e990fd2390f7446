package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.ui.components.GlobalComponent
import com.cyroro.foloStudy.ui.components.NoInternet
import com.cyroro.foloStudy.ui.components.BigSnackBarHost
import com.cyroro.foloStudy.ui.home.bookshelf.BookShelfContent
import com.cyroro.foloStudy.ui.home.learning.LearningContent
import com.cyroro.shared.util.SystemUtil

@Composable
fun Home(
    model: HomeViewModel = viewModel()
) {
    val state by model.state.collectAsState()
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn first so the header and tab content paint over it; matchParentSize fills the Box
        // without changing its measured size.
        Image(
            painter = painterResource(
                if (state.selectedTab == HomeTab.BookShelf) R.drawable.bg_shujia else R.drawable.bg_bandu
            ),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Header(
            selectedTab = state.selectedTab,
            onTabSelect = model::onTabSelected,
            selectedTag = state.selectedTag,
            showTagSelector = {
                model.setShowTagSelector(true)
            }
        )
        // Exhaustive over HomeTab, so a new tab needs a branch here; only BookShelf receives the
        // selected tag.
        when (state.selectedTab) {
            HomeTab.BookShelf -> BookShelfContent(
                selectedTag = state.selectedTag,
                onErrorEmit = model::onErrorEmit
            )

            HomeTab.Learning -> LearningContent(
                onErrorEmit = model::onErrorEmit
            )
        }
    }

    if (state.showTagSelector) {
        // Both the select-all and dismiss paths just close the selector.
        TagSelector(
            onAllSelected = { model.setShowTagSelector(false) },
            onDismissRequest = { model.setShowTagSelector(false) },
            onErrorEmit = model::onErrorEmit,
        )
    }

    if (state.errorMessage != null) {
        BigSnackBarHost(
            snackMessage = state.errorMessage
        )

        // Checked during composition rather than in an effect, so it re-runs on every
        // recomposition while errorMessage is non-null.
        if (!SystemUtil.hasNetwork(context)) {
            model.setShowNoNetwork(true)
        }
    }
    if (state.showNoNetwork) {
        NoInternet { model.setShowNoNetwork(false) }
    }

    GlobalComponent()
}
