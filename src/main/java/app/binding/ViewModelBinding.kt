/*
 * Ties one view model, found in or added to a cache under the factory's id, to a data binding over
 * a screen's lifecycle. Callers run onCreate, then bindDataBinding, then onStart; onStop and
 * onDestroy undo them. A true isChangingConfiguration keeps the model running and cached, so a
 * later onCreate can load the same instance. The active and bound flags guard each step with
 * IllegalStateException.
 */
package app.binding

import androidx.databinding.ViewDataBinding
import base.BaseViewModel
import app.viewmodel.BindingArguments
import app.viewmodel.ViewModel
import app.viewmodel.ViewModelCache

abstract class ViewModelBinding
(
    private val viewModelProvider:ViewModel.ViewModelFactory,
    private val argumentProvider:BindingArguments?
):ViewModelCache.ViewModelCacheProvider
{
    private var _dataBinding:ViewDataBinding? = null
    private var _viewModel:ViewModel? = null
    var active:Boolean = false
        private set
    private var bound:Boolean = false

    val dataBinding:ViewDataBinding
        get() = _dataBinding!!

    val viewModel:ViewModel
        get() = _viewModel!!

    abstract override val viewModelCache: ViewModelCache

    private fun createViewModel ():ViewModel
    {
        val viewModel = viewModelProvider.create()

        viewModelCache.save(viewModelProvider.id,viewModel)

        return viewModel
    }

    open fun onCreate ()
    {
        // Reuses the cached model for this id if one exists; otherwise the factory creates one,
        // and it is saved under that id.
        _viewModel = (viewModelCache.load(viewModelProvider.id)?: createViewModel())
        active = true

        if
        (
            argumentProvider != null &&
            viewModel is BaseViewModel
        )
            (viewModel as BaseViewModel).arguments = argumentProvider.arguments
    }

    fun bindDataBinding (dataBinding:ViewDataBinding, variableId:Int)
    {
        if (!active) throw IllegalStateException("ViewModel is unavailable: did you call onCreate()?")

        _dataBinding = dataBinding

        // setVariable returns false when the binding has no variable with this id; that result
        // becomes an exception before bound is set.
        dataBinding.setVariable(variableId,viewModel).apply{ if (!this) throw IllegalArgumentException("Unable to set ViewModel to the provided variable name: $variableId")}

        bound = true
    }

    open fun onStart ()
    {
        if (!active) throw IllegalStateException("ViewModel is unavailable: did you call onCreate()?")
        if (!bound) throw IllegalStateException("Binding is unavailable: did you call onBindingCreated()?")

        // Only a model that is not already ACTIVE is started, so a model kept running through a
        // configuration change is not started twice.
        if (viewModel.viewModelState != ViewModel.ViewModelState.ACTIVE)
            viewModel.start()
    }

    fun onStop (isChangingConfiguration:Boolean)
    {
        if (!active) throw IllegalStateException("ViewModel is unavailable: did you call onCreate()?")
        if (!bound) throw IllegalStateException("Binding is unavailable: did you call onBindingCreated()?")

        if (!isChangingConfiguration) viewModel.stop()
    }

    fun onDestroy (isChangingConfiguration:Boolean)
    {
        if (!active) throw IllegalStateException("ViewModel is unavailable: did you call onCreate()?")

        if (!isChangingConfiguration)
        {
            // A final destroy requires the model to be INACTIVE; otherwise it throws before the
            // model is destroyed or removed from the cache.
            if (viewModel.viewModelState != ViewModel.ViewModelState.INACTIVE)
                throw IllegalStateException("View model is ${viewModel.viewModelState}: did you call onStop()")

            viewModel.destroy()

            viewModelCache.remove(viewModelProvider.id)
        }

        if (viewModel is BaseViewModel)
            (viewModel as BaseViewModel).arguments = null

        active = false

        _viewModel = null
    }

    fun unbindDataBinding ()
    {
        bound = false

        _dataBinding = null
    }
}
