/*
 * A ViewModelBinding whose cache is handed in after construction; setViewModelCache must run
 * before onCreate or any other cache use, or reading the lateinit field throws.
 */
package app.binding

import app.viewmodel.BindingArguments
import app.viewmodel.ViewModel
import app.viewmodel.ViewModelCache

class DeferredCacheBinding
(
    viewModelProvider:ViewModel.ViewModelFactory,
    argumentProvider:BindingArguments?
):ViewModelBinding(viewModelProvider, argumentProvider)
{
    private lateinit var _viewModelCache:ViewModelCache

    fun setViewModelCache (value:ViewModelCache)
    {
        _viewModelCache = value
    }

    override val viewModelCache:ViewModelCache
        get() = _viewModelCache
}
