package app.viewmodel

/** Keeps view models by id, so a screen recreated for a configuration change finds its view model again. */
interface ViewModelCache {

    fun save(id: Long, viewModel: ViewModel)

    /**
     * Null means nothing is saved under id.
     */
    fun load(id: Long): ViewModel?

    fun remove(id: Long)

    interface ViewModelCacheProvider {
        val viewModelCache: ViewModelCache
    }
}
