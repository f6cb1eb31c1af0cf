/*
 * Binds one onboarding page to its item. setItem stores the item and observes it in slot 0, and
 * onChangeItem turns each reported property id into its own dirty bit. executeBindings then reads
 * the bits and updates only the view tied to each property. A click on the value text goes through
 * a shared ArticleClickHandler back to onClick, which forwards it to the item. Every read and
 * write of mDirtyFlags holds the binding's lock.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ArticleClickHandler;
import app.card.CardViewModel;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

/**
 * Onboarding page binding (onboarding_page); bit 0x1 is the item, 0x2 to 0x10 its image, title,
 * description and value, and 0x20 a full rebind.
 */
public class CardBinding extends AbstractCardBinding implements ArticleClickHandler.ClickListener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These guidelines carry no binding expression; they fill indices 5 to 7 of the bindings array
    // and are only stored.
    sViewsWithIds.put(R.id.middleColumn, 5);
    sViewsWithIds.put(R.id.startColumn, 6);
    sViewsWithIds.put(R.id.endColumn, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * One shared listener; a click reaches onClick with source id 1.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots come back: index 0 is the root, and indices 1 to 7 are the views handed to the
    // base constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (TextView) bindings[4], (TextView) bindings[3], (Guideline) bindings[7], (Guideline) bindings[5], (ImageView) bindings[1], (Guideline) bindings[6], (TextView) bindings[2]);
    this.valueText.setTag(null);
    this.descriptionText.setTag(null);
    this.iconImage.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ArticleClickHandler(this, 1);
    // The click handler has to exist before this first pass, because executeBindings attaches it
    // under bit 0x20, which invalidateAll sets.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x20 alone sits in every mask of executeBindings, so it refreshes all four views and
      // also attaches the click listener.
      mDirtyFlags = 0x20L;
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
    // The page item is bound under the viewModel variable id; other ids return false.
    if (BR.viewModel == variableId) {
      setItem((CardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable CardViewModel Item) {
    // Slot 0 now watches the new item, so its property changes arrive in onChangeItem.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized (this) {
      // Bit 0x1 belongs to every text and image mask, so a new item refreshes all four views but
      // does not re-attach the click listener (0x20).
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
      return onChangeItem((CardViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItem(CardViewModel Item, int fieldId) {
    // Id 0 means any property may have changed, so it is treated like a new item. Each other id
    // maps to one bit: 8 to 0x2, 13 to 0x4, 4 to 0x8 and 2 to 0x10. Unlisted ids return false.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 8) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 13) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 4) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 2) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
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
      // The flags are taken and zeroed together, so a change made during this pass queues another
      // pass.
      mDirtyFlags = 0;
    }
    Drawable itemImage = null;
    String itemDescription = null;
    CardViewModel item = mItem;
    String itemValue = null;
    String itemTitle = null;

    if ((dirtyFlags & 0x3fL) != 0) {
      // Example: fieldId 13 sets 0x4. 0x4 & 0x25 is non-zero while 0x29, 0x31 and 0x23 each give
      // 0, so only the title is read and written.
      if ((dirtyFlags & 0x25L) != 0 && item != null) {
        // read item.title
        itemTitle = item.getTitle();
      }
      if ((dirtyFlags & 0x29L) != 0 && item != null) {
        // read item.description
        itemDescription = item.getDescription();
      }
      if ((dirtyFlags & 0x31L) != 0 && item != null) {
        // read item.value
        itemValue = item.getValue();
      }
      if ((dirtyFlags & 0x23L) != 0 && item != null) {
        // read item.image
        itemImage = item.getImage();
      }
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // The listener is attached only on a full rebind. onClick reads the current item at click
      // time, so swapping the item needs no new listener.
      this.valueText.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      // A null item leaves itemValue null, so the text is cleared rather than kept.
      TextViewBindingAdapter.setText(this.valueText, itemValue);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(this.descriptionText, itemDescription);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.iconImage, itemImage);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, itemTitle);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    CardViewModel item = mItem;
    // sourceId is not checked because only the value text is wired to mCallback1. A click while no
    // item is set does nothing.
    if (item != null) {
      item.onItemClicked();
    }
  }
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): item.image
      flag 2 (0x4L): item.title
      flag 3 (0x8L): item.description
      flag 4 (0x10L): item.value
      flag 5 (0x20L): null
  flag mapping end*/
}
