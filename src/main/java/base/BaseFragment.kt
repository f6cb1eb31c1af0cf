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
 * creates the view model (kept in the host activity's cache while the fragment lives), onCreateView inflates the
 * layout through data binding and binds the view model to the given variable. [binding] and [viewModel] are usable
 * from onViewCreated on.
 */
abstract class BaseFragment<VM : BaseViewModel, B : ViewDataBinding> : Fragment() {

    private var layoutRes = 0
    private var variableId = 0
    private var viewModelFactory: (() -> VM)? = null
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
        val delegate = DeferredCacheBinding(factoryOf(BaseViewModel.nextId(), factory), null)
        // A host that is no ViewModelCacheProvider gives a cache of this fragment's own.
        delegate.setViewModelCache((activity as? ViewModelCache.ViewModelCacheProvider)?.viewModelCache
            ?: MapViewModelCache().apply { setCache(null) })
        this.delegate = delegate
        delegate.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without setup the plain Fragment view is used and binding stays uninitialized.
        val delegate = delegate ?: return super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here: the fragment manager adds the returned root to container.
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        delegate.bindDataBinding(binding, variableId)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        delegate?.let {
            // view is set before the view model starts, as in BaseActivity.
            viewModel.view = this
            it.onStart()
        }
    }

    override fun onStop() {
        delegate?.let {
            it.onStop(false)
            viewModel.view = null
        }
        super.onStop()
    }

    override fun onDestroyView() {
        // Only the binding goes; the view model stays for a view made again by onCreateView, e.g.
        // on return from the back stack.
        delegate?.unbindDataBinding()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The view model ends with the fragment, not with its view.
        delegate?.onDestroy(false)
        delegate = null
        super.onDestroy()
    }
}
