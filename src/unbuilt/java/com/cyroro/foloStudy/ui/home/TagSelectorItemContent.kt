/*
 * Draws one row of a lazy tag list by rendering a TagsLine for items[index], using the selected
 * tag read from the state at that moment. Clicks go through a TagSelectionHandler, so both the
 * view model and onTagSelected receive them. Between groups it adds a spacer, dash line and
 * spacer. The changed bitmask and Composer let the row skip its body when its inputs are
 * unchanged.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.sourceInformation
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyroro.foloStudy.utils.ratio
import com.cyroro.shared.data.Tag

internal class TagSelectorItemContent(
    private val items: List<Tag>,
    private val nonEmptyTags: List<Tag>,
    private val stateDelegate: State<TagSelectorState>,
    private val viewModel: TagSelectorViewModel,
    private val onTagSelected: (Tag) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C178@8138L26:LazyDsl.kt#428nma")
        var changed = changed
        if (changed and 0b1110 == 0) {
            // When the caller gave no flag for itemScope, the composer is asked, and 4 (changed)
            // or 2 (same) is stored in the low bits.
            changed = changed or if (composer.changed(itemScope)) 4 else 2
        }
        if (changed and 0b01110000 == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // The body is skipped only when the masked flags equal 146 and the composer is skipping.
        // For example, a caller passing 128 with an unchanged scope (2) and index (16) gives 146
        // and skips, while a caller passing 0 gives 18 and always runs the body.
        if (changed and 731 != 146 || !composer.skipping) {
            // The index must lie within items, or this lookup throws.
            val tag = items[index]
            TagsLine(
                text = tag.text,
                subTags = tag.subTags,
                selectedTag = stateDelegate.value.selectedTag,
                onTagClick = TagSelectionHandler(viewModel, onTagSelected),
                composer = composer,
                changed = 576,
            )
            // Separator between groups, skipped after the last one
            if (index != nonEmptyTags.size - 1) {
                // The spacers of 20 and 19 × ratio dp surround the dash line.
                Spacer(modifier = Modifier.size((20 * ratio).dp), composer = composer, changed = 0)
                DashLine(composer = composer, changed = 0)
                Spacer(modifier = Modifier.size((19 * ratio).dp), composer = composer, changed = 0)
            }
        } else {
            // On a skip, the output of the previous composition for this group is kept.
            composer.skipToGroupEnd()
        }
    }
}
