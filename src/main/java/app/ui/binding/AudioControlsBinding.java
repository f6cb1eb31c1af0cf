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
 * Binds the audio controls layout to an AudioPlayerViewModel. Dirty flag bits: 0x1 visibleState,
 * 0x2 playingState, 0x4 titleState, 0x8 progressState, 0x10 model, 0x20 full invalidation.
 */
public class AudioControlsBinding extends PlayerControlsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The guideline has an id but no binding expression, so it sits in slot 6, after the five
        // bound views in slots 0 to 5.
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
        // Seven slots: indices 0 to 5 are bound views and 6 is the id-only guideline.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AudioControlsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable fields: the four ObservableFields plus the model itself, matching
        // registration ids 0 to 4.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.actionButton.setTag(null);
        this.loadingBar.setTag(null);
        setRootTag(root);
        // Sets the 0x20 bit so the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies outside every per-field bit, but it is inside each mask tested in
                // executeBindings (0x31, 0x32, 0x34, 0x38, 0x30), so every branch runs.
                dirtyFlags = 0x20L;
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
        // Registration 4 watches the model object itself, so a whole-model change on field 0 sets
        // 0x10 through onChangeModel.
        updateRegistration(4, AudioModel);
        this.viewModel = AudioModel;
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings, so a new model rereads all four
            // observable fields and both listeners.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 4 must match the updateRegistration ids used in setAudioModel and
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVisibleState((androidx.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangePlayingState((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeTitleState((androidx.databinding.ObservableField) object, fieldId);
            case 3 :
                return onChangeProgressState((androidx.databinding.ObservableField) object, fieldId);
            case 4 :
                return onChangeModel((AudioPlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibleState(androidx.databinding.ObservableField VisibleState, int fieldId) {
        // Field id 0 means the whole value changed; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayingState(androidx.databinding.ObservableField PlayingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressState(androidx.databinding.ObservableField ProgressState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleState(androidx.databinding.ObservableField TitleState, int fieldId) {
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
            // The flags are copied and cleared under the lock, so changes arriving during the
            // rebind schedule a new pass and are not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudioPlayerViewModel model = viewModel;
        View.OnClickListener modelControlClickListener = null;
        boolean progressStateGet = false;
        boolean progressStateGetNot = false;
        Drawable playingStateDrawable = null;
        boolean visibleStateGet = false;
        java.lang.String titleStateGet = null;
        View.OnClickListener modelMaxPlayerClickListener = null;

        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.databinding.ObservableField visibleState = null;
                if (model != null) {
                    // read model.visibleState
                    visibleState = model.getMiniPlayerVisible();
                }
                // This re-registers slot 0 with the current field, or with null when there is no
                // model, so the old field stops triggering rebinds.
                updateRegistration(0, visibleState);

                // read model.visibleState.get()
                visibleStateGet = ViewDataBinding.safeUnbox(visibleState != null ? (java.lang.Boolean) visibleState.get() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.databinding.ObservableField playingState = null;
                if (model != null) {
                    // read model.playingState
                    playingState = model.getPrimaryIcon();
                }
                updateRegistration(1, playingState);

                // read model.playingState.get(), a drawable resource id
                int playingStateGet = ViewDataBinding.safeUnbox(playingState != null ? (java.lang.Integer) playingState.get() : null);
                // If the model or its value is null, safeUnbox yields 0, which is no resource, so
                // the background is cleared.
                playingStateDrawable = playingStateGet != 0 ? getRoot().getContext().getResources().getDrawable(playingStateGet) : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.databinding.ObservableField titleState = null;
                if (model != null) {
                    // read model.titleState
                    titleState = model.getTitle();
                }
                updateRegistration(2, titleState);

                if (titleState != null) {
                    // read model.titleState.get()
                    titleStateGet = (java.lang.String) titleState.get();
                }
            }
            // The listeners are plain getters and are read only when the model or a full
            // invalidation changes; with a null model both stay null, which clears the click
            // listeners.
            if ((dirtyFlags & 0x30L) != 0 && model != null) {
                // read model.controlClickListener
                modelControlClickListener = model.getControlClickListener();
                // read model.maxPlayerClickListener
                modelMaxPlayerClickListener = model.getMaxPlayerClickListener();
            }
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.databinding.ObservableField progressState = null;
                if (model != null) {
                    // read model.progressState
                    progressState = model.getLoading();
                }
                updateRegistration(3, progressState);

                // read model.progressState.get()
                progressStateGet = ViewDataBinding.safeUnbox(progressState != null ? (java.lang.Boolean) progressState.get() : null);
                // read !model.progressState.get()
                progressStateGetNot = ViewDataBinding.safeUnbox(!progressStateGet);
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView1.setOnClickListener(modelMaxPlayerClickListener);
            this.actionButton.setOnClickListener(modelControlClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ViewBindingAdapter.setVisible(this.mboundView1, visibleStateGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBindingAdapter.setVisible(this.mboundView2, progressStateGetNot);
            ViewBindingAdapter.setVisible(this.loadingBar, progressStateGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, titleStateGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, playingStateDrawable);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.visibleState
        flag 1 (0x2L): model.playingState
        flag 2 (0x4L): model.titleState
        flag 3 (0x8L): model.progressState
        flag 4 (0x10L): model
    flag mapping end*/
}
