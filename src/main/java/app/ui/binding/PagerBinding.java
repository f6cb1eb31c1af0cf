/*
 * Drives a ViewPager from a GalleryPresenter: setGallery observes the presenter in slot 0, stores
 * it and marks it dirty. executeBindings then hands the presenter to the pager and takes its click
 * listener for pagerView. Because the presenter itself is observed, any whole-object notification
 * from it re-runs the same two steps. Bit 0x1 means a new or changed presenter and 0x2 a full
 * invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.ui.gallery.GalleryPresenter;
import gallery.GalleryBindingAdapters;


/**
 * Binds a GalleryPresenter to the pager and uses the model's click listener for pagerView.
 */
public class PagerBinding extends AbstractPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @Nullable
    private final RootViewBinding includedView;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView pagerView;

    public PagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }
    private PagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 may be empty; in that case no included binding is made and includedView stays
        // null.
        Object includedRoot = bindings[3];
        this.includedView = includedRoot != null ? RootViewBinding.bind((View) includedRoot) : null;
        this.pagerView = (android.widget.ImageView) bindings[2];
        this.pagerView.setTag(null);
        this.pager.setTag(null);
        setRootTag(root);
        // initialize invalidate all
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 alone forces a full pass, because the only mask used, 0x3, includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the GalleryPresenter itself, registered in setGallery, so any of its
                // notifications rebinds.
                return onChangeGallery((GalleryPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object notification sets 0x1 and returns true so a rebind is scheduled; other
     * property ids are ignored.
     */
    private boolean onChangeGallery(GalleryPresenter Gallery, int fieldId) {
        // 0 is BR._all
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
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = null;
        // Read once, so the listener and the pager get the same presenter in this pass.
        GalleryPresenter pagerAdapter = this.pagerAdapter;

        if ((dirtyFlags & 0x3L) != 0) {



                if (pagerAdapter != null) {
                    // read pagerAdapter.clickListener
                    clickListener = pagerAdapter.getClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null presenter leaves clickListener null, so pagerView's listener is removed and
            // GalleryBindingAdapters receives null for the pager.
            this.pagerView.setOnClickListener(clickListener);
            GalleryBindingAdapters.bindGallery(this.pager, pagerAdapter);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setGallery((GalleryPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGallery(@Nullable GalleryPresenter Gallery) {
        // Registration comes first, moving the listener from any previous presenter to this one. A
        // null presenter just drops the old registration.
        updateRegistration(0, Gallery);
        this.pagerAdapter = Gallery;
        synchronized(this) {
            // onChangeGallery sets the same bit, so a new presenter and a notification from the
            // current one trigger identical work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
