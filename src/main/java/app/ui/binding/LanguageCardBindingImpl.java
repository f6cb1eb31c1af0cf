/*
 * Binds one language card layout to a LanguageItemViewModel. setItem stores the item and marks it
 * dirty, and executeBindings copies the item's icon and title into the icon, the label and the
 * root's content description. A click on the root calls select on whatever item is current at
 * click time. Dirty bit 0x1 means the item changed and 0x2 means a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ArticleClickHandler;
import listitem.LanguageItemViewModel;
import com.ixvelia.illuscience.BR;

@SuppressWarnings("unused")
public class LanguageCardBindingImpl extends LanguageCardBinding implements ArticleClickHandler.ClickListener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no includes and no ID-only views, so all three slots (root, icon, label) come
        // from tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ConstraintLayout mRoot;
    private final TextView label;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags;

    public LanguageCardBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LanguageCardBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // A local field count of 0 means the item is not observed; only a setItem call marks the
        // card dirty.
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.icon.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        this.setRootTag(root);
        // Registers this binding as the click target with source id 1; onClick ignores the id.
        this.mCallback = new ArticleClickHandler(this, 1);
        this.invalidateAll();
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final LanguageItemViewModel item = this.item;
        final int iconResource;
        final String cd;
        // Both bits refresh the views. For example, setItem gives 0x1, so the icon, label and
        // description update; a null item gives icon resource 0 and null text.
        final long dirtyItem = dirtyFlags & 0x3L;
        if (dirtyItem != 0) {
            cd = item != null ? item.getTitle() : null;
            iconResource = item != null ? item.getIcon() : 0;
        } else {
            iconResource = 0;
            cd = null;
        }
        if (dirtyItem != 0) {
            this.icon.setImageResource(iconResource);
            TextViewBindingAdapter.setText(this.label, cd);
            // The content description is set only when the build SDK is at least 4.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.mRoot.setContentDescription(cd);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is attached only on a full invalidation, because onClick reads the
            // current item itself.
            this.mRoot.setOnClickListener(this.mCallback);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                // No fields are observed, so no field change is ever handled.
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setItem((LanguageItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(final LanguageItemViewModel item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg0) {
        final LanguageItemViewModel item = this.item;
        // A click with no item set does nothing.
        if (item != null) {
            item.select();
        }
    }
}
