/*
 * Holds a web page layout: a WebView, a progress indicator and a top spacer inside a FrameLayout
 * root, plus an optional included layout. setCardModel stores a WebPage in the inherited page
 * field, but executeBindings only clears the dirty flags, so no view is set from the page here.
 * Bit 0x1 is set by a whole-object notification in slot 0, and 0x2 by invalidateAll.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

import web.WebPage;

public class WebPageBinding extends WebPageBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids put the web view, spacer and progress indicator in slots 2, 3 and 4 of the
        // five-slot array, which matches the constructor's casts.
        sViewsWithIds.put(R.id.webView, 2);
        sViewsWithIds.put(R.id.topSpace, 3);
        sViewsWithIds.put(R.id.progressIndicator, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    @Nullable
    private final RootViewBinding includedView;
    @NonNull
    private final android.widget.FrameLayout container;

    public WebPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }
    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, and slot 0 is the only one onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.webkit.WebView) bindings[2]
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        // Slot 1 may be empty; in that case includedView stays null and no included binding is
        // made.
        Object includedRoot = bindings[1];
        this.includedView = includedRoot != null ? RootViewBinding.bind((View) includedRoot) : null;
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCardModel((WebPage) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object notification sets 0x1 and returns true; other property ids return false.
     */
    private boolean onChangeCardModel(WebPage CardModel, int fieldId) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setCardModel((WebPage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCardModel(@Nullable WebPage CardModel) {
        // Only the field is set; no dirty bit, notification or rebind follows.
        this.page = CardModel;
    }
}
