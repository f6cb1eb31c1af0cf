/*
 * Binds the login screen's three clickable views to listeners from its view model. setViewModel
 * observes the model in slot 0, and any whole-model change marks bit 0x1. executeBindings then
 * copies the model's retry, browser and close listeners onto the title text, the error text and
 * the image view. The screen also holds an optional included layout, which is bound through
 * RootViewBinding. Bit 0x2 stands for the first full pass, and all dirty bits are read and cleared
 * under the binding's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;
import com.ixvelia.illuscience.ui.login.LoginViewModel;

public class LoginBinding extends LoginBindingBase {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with no binding expression take indices 5 to 8 of the bindings array.
        sViewsWithIds.put(R.id.ppuLayout, 5);
        sViewsWithIds.put(R.id.titleText, 6);
        sViewsWithIds.put(R.id.errorText, 7);
        sViewsWithIds.put(R.id.buttonLayout, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final app.ui.binding.RootViewBinding mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView4;

    public LoginBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots come back, indices 0 to 8: index 4 is the included layout and index 1 the
        // clickable image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, and setViewModel uses it for the model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[6]
            );
        this.titleText.setTag(null);
        this.errorText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // the included layout is optional
        this.mboundView1 = bindings[4] != null ? app.ui.binding.RootViewBinding.bind((android.view.View) bindings[4]) : null;
        // The image view at index 1 receives the model's close listener in executeBindings.
        this.mboundView4 = (android.widget.ImageView) bindings[1];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2, so the first pass runs even before a model exists and sets all
        // three listeners to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside 0x3, the only mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The view model is the only variable this layout accepts; any other id returns false so
        // callers can tell it was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((com.ixvelia.illuscience.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ixvelia.illuscience.ui.login.LoginViewModel ViewModel) {
        // Slot 0 moves to the new model, so its later whole-object changes reach
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.ixvelia.illuscience.ui.login.LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.ixvelia.illuscience.ui.login.LoginViewModel ViewModel, int fieldId) {
        // Only id 0, the whole-object change, marks bit 0x1. Single-property notifications return
        // false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and zeroed under one lock, so a change made during this pass
            // queues another pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelErrorListener = null;
        com.ixvelia.illuscience.ui.login.LoginViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelTitleListener = null;
        android.view.View.OnClickListener viewModelImageListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no model, all three listeners stay null, and the assignments below then
                // remove the earlier handlers.
                if (viewModel != null) {
                    // read viewModel.errorListener
                    viewModelErrorListener = viewModel.getBrowserListener();
                    // read viewModel.titleListener
                    viewModelTitleListener = viewModel.getRetryListener();
                    // read viewModel.imageListener
                    viewModelImageListener = viewModel.getCloseListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title text gets the retry listener, the error text the browser listener, and the
            // image the close listener.
            this.titleText.setOnClickListener(viewModelTitleListener);
            this.errorText.setOnClickListener(viewModelErrorListener);
            this.mboundView4.setOnClickListener(viewModelImageListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
