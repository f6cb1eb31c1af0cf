/*
 * Binds one action row layout to an ActionViewModel. The view model's state field drives both
 * texts, the icon and button visibility and the button label. Its expanded field drives the inner
 * ConstraintLayout through ActionBindingAdapter, and its two click listeners go on the icon and
 * the button. Setters and observable-field callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits and refreshes just the views whose inputs
 * changed, with observer slots 0, 1 and 2 watching the state field, the expanded field and the
 * view model itself.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.action.ActionBindingAdapter;
import app.action.ActionViewModel;
import app.feed2.ViewBindings;
import app.action.InAppMessage;
import com.ixvelia.illuscience.BR;

public class ActionRowBinding extends ActionRowBindingBase  {

    /**
     * Both lookup tables are null because the layout includes no other binding and has no id-only
     * views, so all six slots that mapBindings fills are tagged bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final ConstraintLayout constraintLayout;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor calls
     * invalidateAll, which narrows it to the single invalidate-all bit 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActionRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for six slots, one per tagged view; the private constructor reads them
        // by index, with 0 the root FrameLayout and 5 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActionRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observer slots (state, expanded, view model) that updateRegistration
        // and onFieldChange index, and it must grow before any new slot is registered. Views are
        // passed in the base constructor's order, so slot 5 becomes actionButton and slot 2
        // becomes secondaryText.
        super(bindingComponent, root, 3
                , (Button) bindings[5]
                , (ImageView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                );
        // Clearing each view's tag removes the marker mapBindings used to find it.
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        // Links the root view back to this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first full bind, so the row reflects the
        // current variables instead of layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing is enough because 0x8 is part of every mask in
        // executeBindings, so this single bit makes every block run.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writers so a bit set on another thread is seen; any non-zero
        // value, including the initial all-ones, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.viewModel, and any other id yields false so the caller knows
        // the variable does not belong to this layout. A null value is accepted and clears the
        // view model.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setActionViewModel((ActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionViewModel(@Nullable ActionViewModel ActionViewModel) {
        // Registering slot 2 before storing the field moves the observer from the previous view
        // model to the new one, or drops it for null, so later whole-object changes land in
        // onChangeActionViewModel. Bit 0x4 alone re-runs every block, because every mask in
        // executeBindings includes it.
        updateRegistration(2, ActionViewModel);
        this.actionViewModel = ActionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged lets anything observing this binding see the new view model;
        // requestRebind schedules executeBindings instead of running it here.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from a registered observable to the handler for its slot, and each cast
        // relies on the slot holding only the type registered for it in executeBindings. An
        // unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0: {
                return onChangeState((ObservableField<InAppMessage>) object, fieldId);
            }
            case 1: {
                return onChangeExpanded((ObservableField<Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeActionViewModel((ActionViewModel) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeState(ObservableField<InAppMessage> ActionViewModelState, int fieldId) {
        // Only a change reported with field id 0 marks the row dirty; any other id returns false
        // and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, the same bit as setActionViewModel, so state, expanded and both listeners are all
     * read again.
     */
    private boolean onChangeActionViewModel(ActionViewModel ActionViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which only masks 0xe and 0xf test, so an expanded change re-reads just the
     * expanded field and calls setExpanded.
     */
    private boolean onChangeExpanded(ObservableField<Boolean> ActionViewModelExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives while views are being
        // updated sets fresh bits and gets its own pass instead of being lost. Example: with only
        // 0x2 set, 0x2 & 0xd and 0x2 & 0xc are both 0, so only the expanded block runs.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener actionViewModelIconClickListener = null;
        String actionViewModelStatePrimaryText = null;
        Integer actionViewModelStateTextResId = null;
        boolean actionViewModelStateHasIcon = false;
        int actionViewModelStateTextResIdValue = 0;
        View.OnClickListener actionViewModelButtonClickListener = null;
        boolean actionViewModelExpandedGet = false;
        ObservableField<Boolean> actionViewModelExpanded = null;
        ActionViewModel ActionViewModel = this.actionViewModel;
        String actionViewModelStateSecondaryText = null;
        InAppMessage actionViewModelStateGet = null;
        Boolean actionViewModelExpandedGetGet = null;
        boolean actionViewModelStateNoIcon = false;
        ObservableField<InAppMessage> actionViewModelState = null;
        boolean actionViewModelStateHasButton = false;
        boolean actionViewModelStateNoButton = false;

        // 0xf is the union of all four bits, so an empty snapshot skips every read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers state, view model and invalidate-all. When the view model, its state
            // field or the current message is null, each value keeps its default: both texts
            // become null, hasIcon and hasButton stay false so the icon and button are hidden, and
            // the resource id unboxes to 0.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (ActionViewModel != null) {
                        // read ActionViewModel.state
                        actionViewModelState = ActionViewModel.getState();
                    }
                    // Re-registering slot 0 on each pass follows the state field if the view model
                    // now returns a different instance; passing null removes the old observer.
                    updateRegistration(0, actionViewModelState);


                    if (actionViewModelState != null) {
                        // read ActionViewModel.state.get()
                        actionViewModelStateGet = actionViewModelState.get();
                    }


                    if (actionViewModelStateGet != null) {
                        // read ActionViewModel.state.get().hasIcon
                        actionViewModelStateHasIcon = actionViewModelStateGet.getHasIcon();
                        // read ActionViewModel.state.get().secondaryText
                        actionViewModelStateSecondaryText = actionViewModelStateGet.getSecondaryText();
                        // read ActionViewModel.state.get().primaryText
                        actionViewModelStatePrimaryText = actionViewModelStateGet.getPrimaryText();
                        // read ActionViewModel.state.get().hasButton
                        actionViewModelStateHasButton = actionViewModelStateGet.getHasButton();
                        // read ActionViewModel.state.get().textResId
                        actionViewModelStateTextResId = actionViewModelStateGet.getTextResId();
                    }
                    // toggleGone below takes the inverted flags, so a message with hasIcon false
                    // passes true for the icon.
                    actionViewModelStateNoIcon = !actionViewModelStateHasIcon;
                    actionViewModelStateNoButton = !actionViewModelStateHasButton;
                    // read safeUnbox(ActionViewModel.state.get().textResId)
                    actionViewModelStateTextResIdValue = ViewDataBinding.safeUnbox(actionViewModelStateTextResId);
            }
            // 0xe covers expanded, view model and invalidate-all; a null expanded field or value
            // unboxes to false before it reaches setExpanded.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (ActionViewModel != null) {
                        // read ActionViewModel.expanded
                        actionViewModelExpanded = ActionViewModel.getExpanded();
                    }
                    updateRegistration(1, actionViewModelExpanded);


                    if (actionViewModelExpanded != null) {
                        // read ActionViewModel.expanded.get()
                        actionViewModelExpandedGetGet = actionViewModelExpanded.get();
                    }


                    // read safeUnbox(ActionViewModel.expanded.get())
                    actionViewModelExpandedGet = ViewDataBinding.safeUnbox(actionViewModelExpandedGetGet);
            }
            // The listeners are plain getters that nothing observes, so they are re-read only when
            // the view model itself (0x4) or a full invalidation (0x8) is dirty.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (ActionViewModel != null) {
                        // read ActionViewModel.iconClickListener
                        actionViewModelIconClickListener = ActionViewModel.getIconClickListener();
                        // read ActionViewModel.buttonClickListener
                        actionViewModelButtonClickListener = ActionViewModel.getButtonClickListener();
                    }
            }
        }
        // A null view model leaves both listeners null, which removes any listener set on an
        // earlier pass, so no listener is called on click.
        if ((dirtyFlags & 0xcL) != 0) {

            this.actionButton.setOnClickListener(actionViewModelButtonClickListener);
            this.iconView.setOnClickListener(actionViewModelIconClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // This is setText with an int, so the value is used as a string resource id; 0 (no
            // action) leaves the hidden button's text as it is.
            if (actionViewModelStateTextResIdValue != 0) {
                this.actionButton.setText(actionViewModelStateTextResIdValue);
            }
            // Visibility is applied on every state pass, even when the button text was left
            // unchanged because the resource id was 0.
            ViewBindings.toggleGone(this.actionButton, actionViewModelStateNoButton);
            ViewBindings.toggleGone(this.iconView, actionViewModelStateNoIcon);
            // TextViewBindingAdapter.setText skips the call when the view already shows the same
            // content.
            TextViewBindingAdapter.setText(this.primaryText, actionViewModelStatePrimaryText);
            TextViewBindingAdapter.setText(this.secondaryText, actionViewModelStateSecondaryText);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // setExpanded receives the ConstraintLayout from slot 1, not the root FrameLayout.
            ActionBindingAdapter.setExpanded(this.constraintLayout, actionViewModelExpandedGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): ActionViewModel.state
        flag 1 (0x2L): ActionViewModel.expanded
        flag 2 (0x4L): ActionViewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
