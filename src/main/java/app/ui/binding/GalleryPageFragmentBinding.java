/*
 * Pushes an ImagePageViewModel's observable fields into one gallery page's views and keeps them
 * current. setViewModel, invalidateAll and field callbacks arriving through onFieldChange record
 * changes as bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits and refreshes only the matching views. Observer slots 0 to 3 track the four fields of the
 * current view model, and slot 4 tracks the view model itself.
 */
package app.ui.binding;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.article.Image;
import app.bindingadapter.ViewBindingAdapter;
import app.imagepage.ImagePageViewModel;
import com.ixvelia.illuscience.BR;

/**
 * Binds one gallery page (gallery_page_fragment): the image, its page label and its text. Flags:
 * 0x1 image, 0x2 text, 0x4 page label, 0x8 page count label, 0x10 view model, 0x20 full rebind.
 */
public class GalleryPageFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final TextView pageLabel;
  @NonNull
  public final TextView pageCountLabel;
  @NonNull
  public final TextView descriptionText;
  @Nullable
  protected ImagePageViewModel mViewModel;

  /**
   * Starts with every bit set, so hasPendingBindings is true until the first pass; the
   * constructor's invalidateAll narrows it to the full-rebind bit 0x20.
   */
  private long mDirtyFlags = -1L;

  public GalleryPageFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five views are mapped: the root and the four bound children, in the index order the private
    // constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private GalleryPageFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 5);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.imageView = (ImageView) bindings[1];
    this.imageView.setTag(null);
    this.pageLabel = (TextView) bindings[2];
    this.pageLabel.setTag(null);
    this.pageCountLabel = (TextView) bindings[3];
    this.pageCountLabel.setTag(null);
    this.descriptionText = (TextView) bindings[4];
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the viewModel variable is handled; any other id returns false, so the caller knows this
    // layout has no such variable.
    if (BR.viewModel == variableId) {
      setViewModel((ImagePageViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable ImagePageViewModel viewModel) {
    // Moves the slot-4 observer from the old view model to the new one.
    updateRegistration(4, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Nullable
  public ImagePageViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only property id 0 notifications from slots 0 to 4 count, and each slot maps to its own bit.
    // For example, slot 2 (the page label field) sets 1 << 2 = 0x4.
    if (fieldId != 0 || localFieldId < 0 || localFieldId > 4) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Snapshot and clear under the lock, so a change that arrives while the views are updating
      // sets bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ImagePageViewModel viewModel = mViewModel;
    Image image = null;
    Spanned markup = null;
    String page = null;
    String pageCount = null;
    View.OnClickListener clickListener = null;
    // Each mask combines one field's bit with 0x10 (new view model) and 0x20 (full rebind). After
    // only the page label changes, dirtyFlags is 0x4, so only 0x34 matches and just pageLabel is
    // refreshed. A new view model (0x10) matches every mask.
    if ((dirtyFlags & 0x31L) != 0) {
      ObservableField<Image> field = viewModel != null ? viewModel.getSelectedImage() : null;
      // Re-registering each pass moves the slot-0 listener onto the current view model's field;
      // with no view model, the slot is left unregistered.
      updateRegistration(0, field);
      image = field != null ? field.get() : null;
    }
    if ((dirtyFlags & 0x32L) != 0) {
      ObservableField<Spanned> field = viewModel != null ? viewModel.getMarkupResult() : null;
      updateRegistration(1, field);
      markup = field != null ? field.get() : null;
    }
    if ((dirtyFlags & 0x34L) != 0) {
      ObservableField<String> field = viewModel != null ? viewModel.getPageLabel() : null;
      updateRegistration(2, field);
      page = field != null ? field.get() : null;
    }
    if ((dirtyFlags & 0x38L) != 0) {
      ObservableField<String> field = viewModel != null ? viewModel.getPageCountLabel() : null;
      updateRegistration(3, field);
      pageCount = field != null ? field.get() : null;
    }
    // The click listener is a plain value, not an observable field, so it is re-read only for a
    // new view model or a full rebind; with no view model, null clears it.
    if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
      clickListener = viewModel.getImageClickListener();
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.imageView.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      ViewBindingAdapter.loadImage(this.imageView, image);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      TextViewBindingAdapter.setText(this.descriptionText, markup);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      TextViewBindingAdapter.setText(this.pageLabel, page);
    }
    if ((dirtyFlags & 0x38L) != 0) {
      TextViewBindingAdapter.setText(this.pageCountLabel, pageCount);
    }
  }
}
