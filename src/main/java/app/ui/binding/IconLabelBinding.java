/*
 * Shows a SearchCategory as an icon and a label: setIcon stores the category and marks it dirty,
 * and executeBindings sets both views from its image and text resource ids. Nothing is observed,
 * so the views change only when setIcon or invalidateAll runs. Bit 0x1 means a new category and
 * 0x2 a full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.article.SearchCategory;
import com.ixvelia.illuscience.BR;

public class IconLabelBinding extends IconLabelBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, every view is found through its layout tag. The three slots hold the root,
     * iconView and labelView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView labelView;

    public IconLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }
    private IconLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // labelView is held here rather than in the base class, so only this binding can reach it.
        this.labelView = (android.widget.TextView) bindings[2];
        this.labelView.setTag(null);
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
            // 0x2 alone triggers a full pass, because the only mask used, 0x3, includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps a concurrent setIcon from being
            // lost; its bit starts the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchCategory item = this.item;
        int itemImageResId = 0;
        int itemTextResId = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null category leaves both ids at 0, and those zeros are still passed to the
                // views below.
                if (item != null) {
                    // read item.textResId
                    itemTextResId = item.getTextResId();
                    // read item.imageResId
                    itemImageResId = item.getImageResId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setImageResource(itemImageResId);
            this.labelView.setText(itemTextResId);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.category == variableId) {
            setIcon((SearchCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIcon(@Nullable SearchCategory Icon) {
        this.item = Icon;
        synchronized(this) {
            // Setting the bit, notifying observers and requesting a rebind together make the new
            // ids reach the views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }
}
