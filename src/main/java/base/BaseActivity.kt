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
 * the view model to the given variable. [binding] and [viewModel] are usable from then on. The activity also keeps
 * the view models of its [BaseFragment]s across configuration changes.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(),
    ViewModelCache.ViewModelCacheProvider {

    private val cache = MapViewModelCache()
    override val viewModelCache: ViewModelCache get() = cache

    private var layoutRes = 0
    private var variableId = 0
    private var viewModelFactory: (() -> VM)? = null
    private var viewModelId = 0L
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
        @Suppress("DEPRECATION")
        cache.setCache(lastCustomNonConfigurationInstance)
        super.onCreate(savedInstanceState)
        val factory = viewModelFactory ?: return
        viewModelId = savedInstanceState?.getLong(BaseViewModel.KEY_VIEW_MODEL_ID, 0L)?.takeIf { it != 0L }
            ?: BaseViewModel.nextId()
        val delegate = CachedViewModelBinding(factoryOf(viewModelId, factory), cache, null)
        this.delegate = delegate
        delegate.onCreate()
        binding = DataBindingUtil.setContentView(this, layoutRes)
        delegate.bindDataBinding(binding, variableId)
    }

    override fun onStart() {
        super.onStart()
        delegate?.let {
            viewModel.view = this
            it.onStart()
        }
    }

    override fun onStop() {
        delegate?.let {
            it.onStop(isChangingConfigurations)
            viewModel.view = null
        }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (delegate != null) outState.putLong(BaseViewModel.KEY_VIEW_MODEL_ID, viewModelId)
    }

    @Deprecated("Deprecated in ComponentActivity")
    override fun onRetainCustomNonConfigurationInstance(): Any = cache.getCache()

    override fun onDestroy() {
        delegate?.let {
            it.unbindDataBinding()
            it.onDestroy(isChangingConfigurations)
        }
        delegate = null
        super.onDestroy()
    }
}

/** A factory for the binding delegates: [id] keys the view model in the cache. */
internal fun <VM : BaseViewModel> factoryOf(id: Long, create: () -> VM) = object : ViewModel.ViewModelFactory {
    override val id = id
    override fun create(): ViewModel = create()
}
