/*
 * A ViewModelBinding that reads its cache from the given provider on each access, so it follows
 * whichever cache the provider currently returns.
 */
package app.binding

import app.viewmodel.BindingArguments
import app.viewmodel.ViewModel
import app.viewmodel.ViewModelCache

class CachedViewModelBinding
(
    viewModelProvider:ViewModel.ViewModelFactory,
    private val viewModelCacheProvider: ViewModelCache.ViewModelCacheProvider,
    argumentProvider:BindingArguments?
):ViewModelBinding(viewModelProvider,argumentProvider)
{
    override val viewModelCache:ViewModelCache
        get() = viewModelCacheProvider.viewModelCache
}
