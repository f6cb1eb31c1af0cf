package com.ixvelia.illuscience.ui.snackbar

import app.action.ActionViewModel
import android.content.Context
import base.BaseFragment
import app.ui.binding.ActionRowBindingBase

class SnackbarFragment : BaseFragment<ActionViewModel, ActionRowBindingBase>() {

    override fun onAttach(context: Context) {
        // Layout resource, binding variable id and view model factory
        setup(2131558682, 14) {
            ActionViewModel()
        }
        // The view model is set up before the base class attach runs, so it already exists when
        // the base class uses it.
        super.onAttach(context)
    }
}
