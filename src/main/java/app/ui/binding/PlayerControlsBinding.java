/*
 * Shows or hides one ConstraintLayout from a FavoritesViewModel. The model is registered at local
 * slot 1, and each pass registers the model's getEmptyState() field at slot 0 and feeds its
 * Boolean value to setVisible. A change to either observable sets its bit through onFieldChange
 * and schedules a rebind. Every bit, including full invalidation 0x4, leads to the same re-read,
 * so any change re-applies the visibility, while the image and two text views given to the base
 * are never bound here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.feed3.FavoritesViewModel;
import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

/**
 * Binds the favourites tab (tab_favorite_fragment). Bit 0x1 is model.isVisible, 0x2 is the model
 * and 0x4 is full invalidation.
 */
public class PlayerControlsBinding extends PlayerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four views are located by view id rather than by tag: frame at slot 2, controls at 3,
     * main_content at 4 and content_layout at 5; only slots 0 and 1 carry binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.frame, 2);
        sViewsWithIds.put(R.id.controls, 3);
        sViewsWithIds.put(R.id.main_content, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    public PlayerControlsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PlayerControlsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slot 3 as its ImageView, slot 5 as the title TextView and slot 4 as
        // the subtitle TextView. The casts fail if the layout puts other types under those ids,
        // and a missing frame gives a null list binding.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , bindings[2] != null ? app.ui.binding.ListBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies within 0x7, the single mask executeBindings checks.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setModel((FavoritesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable FavoritesViewModel Model) {
        // Registering at slot 1 replaces an earlier model's listener, and null drops it; bit 0x2
        // then makes the next pass re-read the empty-state field from the new model.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the empty-state field registered during a pass and slot 1 the model
                // from setModel; unknown slots return false.
                return onChangeIsVisible((androidx.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangeModel((FavoritesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsVisible(androidx.databinding.ObservableField IsVisible, int fieldId) {
        // Only fieldId 0, sent when the field's value is set, marks the bit.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(FavoritesViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.databinding.ObservableField isVisible = null;
        java.lang.Boolean isVisibleGetIsVisibleJavaLangObjectNull = null;
        FavoritesViewModel model = mModel;
        boolean modelIsVisibleGet = false;

        if ((dirtyFlags & 0x7L) != 0) {

                    // With a null model the field stays null, so the slot 0 registration is
                    // dropped, the value stays null and safeUnbox gives false. For example,
                    // clearing the model passes false to setVisible.
                    if (model != null) {
                        // read model.isVisible
                        isVisible = model.getEmptyState();
                    }
                // Registering on each pass keeps slot 0 on the current model's field, so after a
                // swap of models the old field no longer triggers updates.
                updateRegistration(0, isVisible);


                if (isVisible != null) {
                    // read model.isVisible.get()
                    isVisibleGetIsVisibleJavaLangObjectNull = (java.lang.Boolean) isVisible.get();
                }


                // read safeUnbox(model.isVisible.get())
                modelIsVisibleGet = ViewDataBinding.safeUnbox(isVisibleGetIsVisibleJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            app.bindingadapter.ViewBindingAdapter.setVisible(this.mboundView1, modelIsVisibleGet);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.isVisible
        flag 1 (0x2L): model
    flag mapping end*/
}
