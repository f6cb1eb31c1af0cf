/*
 * Binds a teaser card's first icon to its view model. Two observable booleans drive the icon's
 * visibility and its selected state, and a click on the icon calls toggleFavourite through
 * onClick. setViewModel stores the model without observing it. executeBindings then registers the
 * model's two observable fields in slots 0 and 1, and their changes come back through
 * onFieldChange as bits 0x1 and 0x2.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.bindingadapter.ViewBindingAdapter;
import callback.ArticleClickHandler;
import app.ui.IconViewModel;
import app.feed2.FavouriteItem;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

/**
 * Related-teaser card binding (releated_teaser_element); bits 0x1 visibility, 0x2 value, 0x4 view
 * model, 0x8 full rebind.
 */
public class IconBinding extends AbstractIconBinding implements ArticleClickHandler.ClickListener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Five views with no binding expression take fixed indices 2 to 6.
    sViewsWithIds.put(R.id.primaryIcon, 2);
    sViewsWithIds.put(R.id.secondaryIcon, 3);
    sViewsWithIds.put(R.id.titleIcon, 4);
    sViewsWithIds.put(R.id.valueText, 5);
    sViewsWithIds.put(R.id.captionText, 6);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  @Nullable
  private final android.view.View.OnClickListener mCallback4;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public IconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots come back: index 0 is the root, 1 the clickable icon, and 2 to 6 the ids listed
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private IconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observer slots are reserved, one for each observable boolean. Only the icon at index 1
    // and the root have their tags cleared.
    super(bindingComponent, root, 2, (ImageView) bindings[1], (ImageView) bindings[4], (ImageView) bindings[2], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[5]);
    this.primaryIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new ArticleClickHandler(this, 1);
    // The click handler has to exist before this first pass, which attaches it under bit 0x8.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x8 passes 0xd, 0xe and the 0x8 test, so the first pass sets the listener, the
      // visibility and the selected state.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // This layout's variable id is teaser; other ids are reported as not handled.
    if (BR.teaser == variableId) {
      setViewModel((IconViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable IconViewModel ViewModel) {
    // Changes inside the model object are seen only through its two observable fields, which
    // executeBindings registers.
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x4 is in both 0xd and 0xe, so a new model makes the next pass re-read and re-register
      // both observables.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.teaser);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the visibility field and slot 1 the value field, matching the updateRegistration
    // calls in executeBindings.
    switch (localFieldId) {
      case 0 :
      return onChangeVisibleObservable((ObservableField<Boolean>) object, fieldId);
      case 1 :
      return onChangeValueObservable((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVisibleObservable(ObservableField<Boolean> VisibleObservable, int fieldId) {
    // A set() on the field reports id 0, which is the only id checked here.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeValueObservable(ObservableField<Boolean> ValueObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean valueObservableBoolean = false;
    IconViewModel viewModel = mViewModel;
    ObservableField<Boolean> viewModelVisibleObservable = null;
    boolean visibleObservableBoolean = false;
    ObservableField<Boolean> viewModelValueObservable = null;

    if ((dirtyFlags & 0xfL) != 0) {


      // Example: if only the value field changed (0x2), 0x2 & 0xd is 0, so visibility is neither
      // re-read nor re-applied, while 0x2 & 0xe lets the next block run.
      if ((dirtyFlags & 0xdL) != 0) {
          if (viewModel != null) {
            // read viewModel.visibleObservable
            viewModelVisibleObservable = viewModel.getVisibleObservable();
          }
          updateRegistration(0, viewModelVisibleObservable);

          // A missing model, a missing field or a null value all unbox to false, and that false is
          // what ViewBindingAdapter.setVisible receives.
          visibleObservableBoolean = safeUnbox(viewModelVisibleObservable != null ? viewModelVisibleObservable.get() : null);
      }
      if ((dirtyFlags & 0xeL) != 0) {
          if (viewModel != null) {
            // read viewModel.valueObservable
            viewModelValueObservable = viewModel.getValueObservable();
          }
          updateRegistration(1, viewModelValueObservable);

          valueObservableBoolean = safeUnbox(viewModelValueObservable != null ? viewModelValueObservable.get() : null);
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {

      // The listener is attached only on a full rebind. The handler reads mViewModel at click
      // time, so swapping the model needs no new listener.
      this.primaryIcon.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      ViewBindingAdapter.setVisible(this.primaryIcon, visibleObservableBoolean);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      // The selected state follows valueObservable; a null or unset value means the icon is not
      // selected.
      this.primaryIcon.setSelected(valueObservableBoolean);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    FavouriteItem viewModel = mViewModel;
    // A click before any model is set does nothing. sourceId is unused because only this icon is
    // wired to mCallback4.
    if (viewModel != null) {
      viewModel.toggleFavourite();
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.visibleObservable
      flag 1 (0x2L): viewModel.valueObservable
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
  flag mapping end*/
}
