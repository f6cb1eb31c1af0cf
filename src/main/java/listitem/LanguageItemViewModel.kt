package listitem

import com.ixvelia.illuscience.core.language.LanguageItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One language card: its flag and name, and whether it is selected. A click reports the id and the
 * selection before the click.
 */
class LanguageItemViewModel(
    val languageItem: LanguageItem,
    private val onClick: (Long, Boolean) -> Unit
) {
    val id: Long get() = languageItem.id

    /**
     * Starts from the item's stored selection.
     */
    val state = MutableStateFlow(languageItem.selected)

    val title: String get() = languageItem.name

    val icon: Int get() = languageItem.image

    fun select() {
        // This never changes state; the callback gets the selection as it was before the click.
        onClick(id, state.value)
    }
}
