package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding.CachedViewModelBinding
import app.binding.MapViewModelCache
import app.viewmodel.ViewModel
import app.viewmodel.ViewModelCache

/**
 * The activity every screen extends. A screen calls [setup] before super.onCreate; onCreate then creates (or, after a
 * configuration change, finds again) the view model, sets the layout as content view through data binding and binds
 * the view model to the given variable. [binding] and [viewModel] are usable from then on. The view model lives as
 * long as this activity instance (a recreated activity makes a new one: view models hold fragment managers and
 * adapters of their screen); the activity's cache also holds the view models of its [BaseFragment]s.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(),
    ViewModelCache.ViewModelCacheProvider {

    private val cache = MapViewModelCache()
    override val viewModelCache: ViewModelCache get() = cache

    private var layoutRes = 0
    private var variableId = 0
    private var viewModelFactory: (() -> VM)? = null
    private var delegate: CachedViewModelBinding? = null

    lateinit var binding: B
        private set

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM
        get() = delegate!!.viewModel as VM

    /** Layout, data-binding variable (14 = BR.viewModel) and view-model factory; call before super.onCreate. */
    fun setup(layoutRes: Int, variableId: Int, viewModelFactory: () -> VM) {
        this.layoutRes = layoutRes
        this.variableId = variableId
        this.viewModelFactory = viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, which creates restored fragments; their onCreate takes this
        // cache through viewModelCache.
        cache.setCache(null)
        super.onCreate(savedInstanceState)
        // Without setup there is no delegate: binding stays uninitialized and viewModel throws.
        val factory = viewModelFactory ?: return
        // A new id on every onCreate, so a recreated activity keys a new view model rather than
        // the old one.
        val delegate = CachedViewModelBinding(factoryOf(BaseViewModel.nextId(), factory), this, null)
        this.delegate = delegate
        delegate.onCreate()
        binding = DataBindingUtil.setContentView(this, layoutRes)
        delegate.bindDataBinding(binding, variableId)
    }

    override fun onStart() {
        super.onStart()
        delegate?.let {
            // view is set before the delegate starts the view model, so the view model's onStart
            // can use it.
            viewModel.view = this
            it.onStart()
        }
    }

    override fun onStop() {
        delegate?.let {
            // The view model stops while view is still set; view is cleared only after.
            it.onStop(false)
            viewModel.view = null
        }
        super.onStop()
    }

    override fun onDestroy() {
        delegate?.let {
            // Unbinds the layout before the view model is destroyed.
            it.unbindDataBinding()
            it.onDestroy(false)
        }
        // From here on viewModel throws.
        delegate = null
        super.onDestroy()
    }
}

/** A factory for the binding delegates: [id] keys the view model in the cache. */
internal fun <VM : BaseViewModel> factoryOf(id: Long, create: () -> VM) = object : ViewModel.ViewModelFactory {
    override val id = id
    override fun create(): ViewModel = create()
}
