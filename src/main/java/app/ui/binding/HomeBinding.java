/*
 * Binds the home screen layout to a HomeViewModel. setViewModel stores the model, observes it as
 * field 0 and marks it dirty; executeBindings then sets the action image's click listener and the
 * view pager's model from it. Dirty bit 0x1 means the model changed and 0x2 means a full
 * invalidation. Only a full invalidation links the tab layout to the view pager, so that happens
 * after construction or invalidateAll, not on every model change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;
import com.ixvelia.illuscience.ui.home.HomeViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import pager.ViewBindingAdapters;

public class HomeBinding extends HomeBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are found by ID into slots 6 to 9 of the ten-slot array from mapBindings.
     * Slots 0 to 5 come from tagged views, which is why the constructor casts slots 1, 2 and 3 to
     * the tab layout, action image and view pager.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 6);
        sViewsWithIds.put(R.id.audio_player_container, 7);
        sViewsWithIds.put(R.id.refresh_layout, 8);
        sViewsWithIds.put(R.id.menu_container, 9);
    }

    private final CoordinatorLayout mRoot;

    private final RootViewBinding mAppBar;
    private final RootViewBinding mToolbar;

    private long mDirtyFlags;

    public HomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0 for the view model, which matches
        // updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[6], (FrameLayout) bindings[7], (ImageView) bindings[2], (FrameLayout) bindings[9], (ViewPager) bindings[3], (SwipeRefreshLayout) bindings[8], (TabLayout) bindings[1]);
        mDirtyFlags = -1L;
        mRoot = (CoordinatorLayout) bindings[0];
        mRoot.setTag(null);
        Object tmp = bindings[4];
        // Slots 4 and 5 hold included views when the layout has them; each is wrapped in a
        // RootViewBinding, and a missing view leaves the field null.
        mAppBar = tmp != null ? RootViewBinding.bind((View) tmp) : null;
        tmp = bindings[5];
        mToolbar = tmp != null ? RootViewBinding.bind((View) tmp) : null;
        actionImage.setTag(null);
        viewPager.setTag(null);
        tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are updating sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final HomeViewModel viewModel = this.viewModel;

        // Either bit refreshes the model-derived bindings: the first pass (0x2) and a later
        // setViewModel (0x1) both rebind the listener and the pager. A null model clears the click
        // listener.
        final long dirtyViewModel = dirtyFlags & 0x3L;
        final View.OnClickListener goPro = dirtyViewModel == 0
                ? null
                : viewModel == null ? null : viewModel.getActionClickListener();

        if (dirtyViewModel != 0) {
            this.actionImage.setOnClickListener(goPro);
            ViewBindingAdapters.setViewModel(this.viewPager, viewModel);
        }

        if ((dirtyFlags & 0x2L) != 0) {
            this.tabLayout.setupWithViewPager(this.viewPager);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        final boolean result;
        switch (localFieldId) {
            case 0: {
                result = onViewModelChange((HomeViewModel) object, fieldId);
            }
            break;
            default: {
                result = false;
            }
        }
        return result;
    }

    private boolean onViewModelChange(final HomeViewModel viewModel,
                                      final int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change to the whole object; it sets 0x1 so the next pass rebinds
            // from the model, and any other id returns false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags = mDirtyFlags | 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(final HomeViewModel viewModel) {
        // Moves the change listener from the previous model to this one, or drops it when the new
        // model is null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
