/*
 * Fragment that binds the snackbar_fragment layout to a new ActionViewModel through the base
 * fragment's setup. The setup call comes before super.onAttach runs.
 */
package com.ixvelia.illuscience.ui.snackbar

import app.action.ActionViewModel
import android.content.Context
import base.BaseFragment
import app.ui.binding.ActionRowBindingBase
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R

class SnackbarFragment : BaseFragment<ActionViewModel, ActionRowBindingBase>() {

    override fun onAttach(context: Context) {
        // Layout resource, binding variable id and view model factory
        setup(R.layout.snackbar_fragment, BR.viewModel) {
            ActionViewModel()
        }
        super.onAttach(context)
    }
}
