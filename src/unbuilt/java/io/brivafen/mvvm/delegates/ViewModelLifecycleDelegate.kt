/*
 * Forwards lifecycle events from an observed owner to the BaseViewModelDelegate callbacks, telling
 * stop and destroy whether the owner is only being recreated for a configuration change. Both
 * superclass constructor arguments are null, and viewModelCache must be assigned before it is
 * read.
 */
package io.brivafen.mvvm.delegates

import android.app.Activity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.brivafen.mvvm.BaseViewModel
import io.brivafen.mvvm.ViewModelCache

class ViewModelLifecycleDelegate<VM : BaseViewModel, B : ViewDataBinding> protected constructor() :
    BaseViewModelDelegate<VM, B>(null, null), LifecycleObserver {

    override lateinit var viewModelCache: ViewModelCache

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        super.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    /**
     * The observer receives the owner here so the configuration-change flag can be read at stop
     * time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        super.onStop(isChangingConfigurations(owner))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(isChangingConfigurations(owner))
    }

    // True when the owner is only being recreated for a configuration change.
    private fun isChangingConfigurations(source: LifecycleOwner): Boolean {
        // A Fragment reads its host activity's flag and reports false when detached; other owner
        // types report false.
        return when (source) {
            is Fragment -> source.activity?.isChangingConfigurations ?: false
            is Activity -> source.isChangingConfigurations
            else -> false
        }
    }
}
