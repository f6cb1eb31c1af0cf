package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.binding.DeferredCacheBinding
import app.binding.MapViewModelCache
import app.viewmodel.ViewModelCache

/**
 * The fragment every screen part extends. A fragment calls [setup] in onAttach before super.onAttach; onCreate
 * creates (or finds again in the host activity's cache) the view model, onCreateView inflates the layout through data
 * binding and binds the view model to the given variable. [binding] and [viewModel] are usable from onViewCreated on.
 */
abstract class BaseFragment<VM : BaseViewModel, B : ViewDataBinding> : Fragment() {

    private var layoutRes = 0
    private var variableId = 0
    private var viewModelFactory: (() -> VM)? = null
    private var viewModelId = 0L
    private var delegate: DeferredCacheBinding? = null

    lateinit var binding: B
        private set

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM
        get() = delegate!!.viewModel as VM

    /** Layout, data-binding variable (14 = BR.viewModel) and view-model factory; call before super.onAttach. */
    fun setup(layoutRes: Int, variableId: Int, viewModelFactory: () -> VM) {
        this.layoutRes = layoutRes
        this.variableId = variableId
        this.viewModelFactory = viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = viewModelFactory ?: return
        viewModelId = savedInstanceState?.getLong(BaseViewModel.KEY_VIEW_MODEL_ID, 0L)?.takeIf { it != 0L }
            ?: BaseViewModel.nextId()
        val delegate = DeferredCacheBinding(factoryOf(viewModelId, factory), null)
        delegate.setViewModelCache((activity as? ViewModelCache.ViewModelCacheProvider)?.viewModelCache
            ?: MapViewModelCache().apply { setCache(null) })
        this.delegate = delegate
        delegate.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val delegate = delegate ?: return super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        delegate.bindDataBinding(binding, variableId)
        return binding.root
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
            it.onStop(activity?.isChangingConfigurations ?: false)
            viewModel.view = null
        }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (delegate != null) outState.putLong(BaseViewModel.KEY_VIEW_MODEL_ID, viewModelId)
    }

    override fun onDestroyView() {
        delegate?.unbindDataBinding()
        super.onDestroyView()
    }

    override fun onDestroy() {
        delegate?.onDestroy(activity?.isChangingConfigurations ?: false)
        delegate = null
        super.onDestroy()
    }
}
