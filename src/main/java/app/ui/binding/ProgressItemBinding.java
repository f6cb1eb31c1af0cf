/*
 * Wraps the articles tab layout. The root frame is kept privately, and the included list layout is
 * bound through ListBinding and exposed as contentArea. The viewModel variable is stored in the
 * inherited item field by setItem, and a slot 0 notification with field id 0 sets bit 0x1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import feed.FeedViewModel;
import com.ixvelia.illuscience.BR;

/**
 * Binding of the articles tab (tab_article_fragment). It tracks one observable slot, which holds
 * the item.
 */
public class ProgressItemBinding extends TrackItemBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // content_area has no binding tag, so mapBindings finds it by id and puts it at index 1.
    viewsWithIds.put(com.ixvelia.illuscience.R.id.content_area, 1);
  }
  @NonNull
  private final FrameLayout frame;

  public ProgressItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
  }
  private ProgressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot. A null entry at index 1 gives a null contentArea instead of a call to
    // ListBinding.bind.
    super(bindingComponent, root, 1
        // bindings[1] is the root view of the included list layout
        , (bindings[1] != null) ? ListBinding.bind((View) bindings[1]) : null
        );
    this.frame = (FrameLayout) bindings[0];
    this.frame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-pass bit, separate from the 0x1 bit set by slot 0 changes.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
          setItem((FeedViewModel) variable);
      } else {
          variableSet = false;
      }
    return variableSet;
  }

  public void setItem(@Nullable FeedViewModel item) {
    // Only stores the reference. It neither registers slot 0 nor sets a dirty bit, so no rebind is
    // requested.
    this.item = item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemObservable((FeedViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemObservable(FeedViewModel ItemObservable, int fieldId) {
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
    // Clears every pending bit so hasPendingBindings returns false; no view is written in this
    // pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
