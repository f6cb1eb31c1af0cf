/*
 * Binds a layout with a FrameLayout root that holds a WebView, an overlay view and a progress bar,
 * and accepts a WebViewModel. Callers reach the WebView, overlay and progress bar through the
 * public fields of WebViewBinding. A field change on the model only sets a dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

import web.WebViewModel;

/**
 * Binds the image screen layout (image_activity); no view model values are pushed to views, so
 * binding only clears the dirty flags.
 */
public class WebFragmentBinding extends WebViewBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The web view, overlay and progress bar are found by ID in slots 2 to 4 of the five-slot
        // array. Root slot 0 and header slot 1 come from tagged views.
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.overlay, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }
    // views
    private final FrameLayout mFrame;
    private final RootViewBinding mHeader;
    private long mDirtyFlags = -1L;

    public WebFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private WebFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the view model handled in onFieldChange.
        super(bindingComponent, root, 1
                // 0 container
                , (View) bindings[3]
                // 1 progress
                , (ProgressBar) bindings[4]
                // 2 webView
                , (WebView) bindings[2]);
        this.mDirtyFlags = -1L;
        final Object tmpHeader = bindings[1];
        // Slot 1 is wrapped in a RootViewBinding when the layout has it; otherwise the field is
        // null.
        this.mHeader = tmpHeader != null ? RootViewBinding.bind((View) tmpHeader) : null;
        this.mFrame = (FrameLayout) bindings[0];
        this.mFrame.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the initial -1 with 2 and requests the first binding pass.
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        final boolean result;
        switch (localFieldId) {
            case 0: {
                result = onViewModelChange((WebViewModel) object, fieldId);
            }
            break;
            default: {
                result = false;
            }
        }
        return result;
    }

    private boolean onViewModelChange(final WebViewModel viewModel,
                                      final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x1 marks the model dirty, but the next pass clears it without reading
                    // the model.
                    mDirtyFlags = mDirtyFlags | 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public void setViewModel(final WebViewModel viewModel) {
        // Only stores the model: it sets no dirty bit, registers no listener and requests no
        // rebind.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((WebViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
