package app.binding

import app.viewmodel.ViewModel
import app.viewmodel.ViewModelCache

class MapViewModelCache:ViewModelCache,ViewModelCache.ViewModelCacheProvider
{
    // Must be set through setCache before any save, load or remove.
    private lateinit var cache:MutableMap<Long,ViewModel>

    override val viewModelCache:ViewModelCache get() = this

    // Restores a previously saved cache map, or starts with an empty one.
    fun setCache (value:Any?)
    {
        // Anything that is not a map falls back to a new empty map, discarding the value.
        this.cache = value as? MutableMap<Long,ViewModel>?: mutableMapOf()
    }

    fun getCache ():Any = cache

    override fun save (id:Long, viewModel:ViewModel)
    {
        cache[id] = viewModel
    }

    override fun remove (id:Long)
    {
        cache.remove(id)
    }

    override fun load (id:Long):ViewModel? = cache[id]
}
