/*
 * Keeps a mini audio player bar in step with an AudioPlayerViewModel. It shows or hides the bar,
 * sets the title text, swaps a placeholder view and a progress bar on the loading flag, sets the
 * action button's background from a drawable id and wires two click listeners. setAudioModel
 * registers the model at local slot 4, and each pass of executeBindings registers the four
 * observable fields it reads at slots 0 to 3. A change to any of them therefore reaches
 * onFieldChange, sets its dirty bit and schedules a rebind, and the next pass re-applies only the
 * parts whose masks match.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bindingadapter.ViewBindingAdapter;
import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;
import com.ixvelia.illuscience.ui.audio.AudioPlayerViewModel;

/**
 * Binds the audio controls layout to an AudioPlayerViewModel. Dirty flag bits: 0x1 miniPlayerVisible,
 * 0x2 primaryIcon, 0x4 title, 0x8 loading, 0x10 model, 0x20 full invalidation.
 */
public class AudioControlsBinding extends PlayerControlsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the view at slot 6 is located by view id, R.id.text_view; mapBindings finds slots 0 to
     * 5 by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_view, 6);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final TextView mboundView5;

    public AudioControlsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 7 views, indexed as the
        // private constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AudioControlsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable slots (0 to 4) are reserved. The base receives slot 6 as a
        // Guideline, slot 4 as the action Button and slot 3 as the loading ProgressBar, so these
        // casts fail if the layout holds other view types there.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The binding tags were only needed by mapBindings to find the views, so each is cleared
        // once its view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.actionButton.setTag(null);
        this.loadingBar.setTag(null);
        // setRootTag records this binding on the root view so it can be looked up from the view
        // later; invalidateAll comes last, after every view field is set, and schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 replaces the pending bits rather than adding to them. 0x20 lies
                // inside every mask in executeBindings (0x31, 0x32, 0x34, 0x30, 0x38), so the next
                // pass re-reads and re-applies everything.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The view model is the only variable this layout accepts; any other id returns false.
        if (BR.viewModel == variableId) {
            setAudioModel((AudioPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAudioModel(@Nullable AudioPlayerViewModel AudioModel) {
        // Registering at slot 4 replaces an earlier model's listener, and a null model drops it; a
        // later whole-object change on the model then arrives through onChangeModel as bit 0x10,
        // the same bit set below.
        updateRegistration(4, AudioModel);
        this.viewModel = AudioModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: slots 0 to 3 are the model's
        // observable fields and slot 4 is the model. An unknown slot returns false, which asks for
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMiniPlayerVisible((androidx.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangeModelPrimaryIcon((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeModelTitle((androidx.databinding.ObservableField) object, fieldId);
            case 3 :
                return onChangeModelLoading((androidx.databinding.ObservableField) object, fieldId);
            case 4 :
                return onChangeModel((AudioPlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMiniPlayerVisible(androidx.databinding.ObservableField ModelMiniPlayerVisible, int fieldId) {
        // Only fieldId 0, the id an ObservableField sends when its value is set, marks the bit;
        // any other property id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPrimaryIcon(androidx.databinding.ObservableField ModelPrimaryIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoading(androidx.databinding.ObservableField ModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(androidx.databinding.ObservableField ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(AudioPlayerViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits in one locked step means a change that lands during
            // this pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudioPlayerViewModel model = viewModel;
        View.OnClickListener modelControlClickListener = null;
        boolean modelLoadingGet = false;
        boolean modelLoadingGetNot = false;
        Drawable modelPrimaryIconDrawable = null;
        boolean modelMiniPlayerVisibleGet = false;
        java.lang.String modelTitleGet = null;
        View.OnClickListener modelMaxPlayerClickListener = null;

        // Each observable is read only when its own bit, the model bit 0x10 or the full bit 0x20
        // is set. For example, a title change alone gives 0x4, which matches 0x34 but not 0x31,
        // 0x32, 0x30 or 0x38, so only the title is re-read and set.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.databinding.ObservableField modelMiniPlayerVisible = null;
                if (model != null) {
                    // read model.miniPlayerVisible
                    modelMiniPlayerVisible = model.getMiniPlayerVisible();
                }
                // Re-registering on every read moves the slot 0 listener to the current model's
                // field. With a null model the field is null, the registration is dropped and
                // safeUnbox turns the missing value into false, which is what setVisible receives.
                updateRegistration(0, modelMiniPlayerVisible);

                // read model.miniPlayerVisible.get()
                modelMiniPlayerVisibleGet = ViewDataBinding.safeUnbox(modelMiniPlayerVisible != null ? (java.lang.Boolean) modelMiniPlayerVisible.get() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.databinding.ObservableField modelPrimaryIcon = null;
                if (model != null) {
                    // read model.primaryIcon
                    modelPrimaryIcon = model.getPrimaryIcon();
                }
                updateRegistration(1, modelPrimaryIcon);

                // read model.primaryIcon.get(), a drawable resource id
                int modelPrimaryIconGet = ViewDataBinding.safeUnbox(modelPrimaryIcon != null ? (java.lang.Integer) modelPrimaryIcon.get() : null);
                // If the model or its value is null, safeUnbox yields 0, which is no resource, so
                // the background is cleared.
                modelPrimaryIconDrawable = modelPrimaryIconGet != 0 ? getRoot().getContext().getResources().getDrawable(modelPrimaryIconGet) : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.databinding.ObservableField modelTitle = null;
                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }
                updateRegistration(2, modelTitle);

                if (modelTitle != null) {
                    // read model.title.get()
                    modelTitleGet = (java.lang.String) modelTitle.get();
                }
            }
            // The two listeners are not observable, so they are re-read only when the model itself
            // changes or everything is invalidated; with a null model both stay null.
            if ((dirtyFlags & 0x30L) != 0 && model != null) {
                // read model.controlClickListener
                modelControlClickListener = model.getControlClickListener();
                // read model.maxPlayerClickListener
                modelMaxPlayerClickListener = model.getMaxPlayerClickListener();
            }
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.databinding.ObservableField modelLoading = null;
                if (model != null) {
                    // read model.loading
                    modelLoading = model.getLoading();
                }
                updateRegistration(3, modelLoading);

                // read model.loading.get()
                modelLoadingGet = ViewDataBinding.safeUnbox(modelLoading != null ? (java.lang.Boolean) modelLoading.get() : null);
                // read !model.loading.get()
                modelLoadingGetNot = ViewDataBinding.safeUnbox(!modelLoadingGet);
            }
        }
        // Passing null listeners here removes those set from an earlier model.
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView1.setOnClickListener(modelMaxPlayerClickListener);
            this.actionButton.setOnClickListener(modelControlClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ViewBindingAdapter.setVisible(this.mboundView1, modelMiniPlayerVisibleGet);
        }
        // The two views get opposite values: loading true gives the placeholder view false and
        // loadingBar true, while loading false or a null field gives the reverse.
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBindingAdapter.setVisible(this.mboundView2, modelLoadingGetNot);
            ViewBindingAdapter.setVisible(this.loadingBar, modelLoadingGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, modelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, modelPrimaryIconDrawable);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.miniPlayerVisible
        flag 1 (0x2L): model.primaryIcon
        flag 2 (0x4L): model.title
        flag 3 (0x8L): model.loading
        flag 4 (0x10L): model
    flag mapping end*/
}
