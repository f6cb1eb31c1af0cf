/*
 * Shows a ContentBlock as two lines of text: its toPlainText() result in titleView and its
 * simpleTypeName() result in subtitleView. The block is not observed. setTitleModel stores it,
 * sets bit 0x1 and schedules a pass, and executeBindings re-reads both values whenever bit 0x1 or
 * the full-invalidation bit 0x2 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.article.ContentBlock;
import com.ixvelia.illuscience.BR;

public class TitleSubtitleBinding extends TextPairBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id lookup table, mapBindings finds all three views by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TitleSubtitleBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleSubtitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots are reserved, since nothing is registered; slot 2 goes to
        // the base as titleView and slot 1 as subtitleView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        // The layout's variable id is item; any other id returns false and leaves the model
        // unchanged.
        if (BR.item == variableId) {
            setTitleModel((ContentBlock) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitleModel(@Nullable ContentBlock TitleModel) {
        // Changes inside the same block are not seen; only calling this again, or invalidateAll,
        // makes the views re-read it.
        this.mModel = TitleModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no registered observables, no field change can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelToPlainText = null;
        String modelSimpleTypeName = null;
        ContentBlock model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both strings null, so both text views are set with null.
                if (model != null) {
                    // read model.toPlainText()
                    modelToPlainText = model.toPlainText();
                    // read model.simpleTypeName()
                    modelSimpleTypeName = model.simpleTypeName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, modelToPlainText);
            TextViewBindingAdapter.setText(this.subtitleView, modelSimpleTypeName);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleModel
    flag mapping end*/
}
