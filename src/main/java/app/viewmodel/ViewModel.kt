package app.viewmodel

/**
 * A view model as the binding delegates of app.binding drive it: started while its screen is started, stopped and
 * destroyed with it, kept across configuration changes.
 */
interface ViewModel {

    val viewModelState: ViewModelState

    fun start()

    fun stop()

    fun destroy()

    /**
     * Reported through viewModelState, with only these two values.
     */
    enum class ViewModelState { ACTIVE, INACTIVE }

    /** Creates the view model of one screen; [id] keys it in the [ViewModelCache]. */
    interface ViewModelFactory {
        /**
         * The cache finds a view model only if the same id is used when loading.
         */
        val id: Long

        fun create(): ViewModel
    }
}
