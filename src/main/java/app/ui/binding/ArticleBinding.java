/*
 * Binds the menu screen to its model. setArticle stores the model, and the observable button text
 * and item list report changes through onFieldChange. Each change sets a bit in mDirtyFlags, and
 * executeBindings later takes and clears the bits and updates only the views those bits affect.
 * There are three observer slots: 0 for the button-text field, 1 for the item list and 2 for the
 * model itself. Slots 0 and 1 are re-registered on every pass that reads them, so swapping the
 * model moves observation to the new model's fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.menu.MenuBindingAdapters;
import app.menu.MenuItemClickListener;
import app.menu.MenuViewModel;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

import java.util.List;

/**
 * Menu binding (menu_fragment); flags: 0x1 button text, 0x2 items list, 0x4 article, 0x8 full
 * rebind.
 */
public class ArticleBinding extends AbstractArticleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These ids belong to views with no binding expression, so mapBindings places them at fixed
    // indices 8 to 10 of the bindings array, where the constructor casts them.
    sViewsWithIds.put(R.id.endGuide, 8);
    sViewsWithIds.put(R.id.topDivider, 9);
    sViewsWithIds.put(R.id.dividerView, 10);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and returns eleven slots, indices 0 to 10, which the
    // private constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ArticleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observer slots are reserved, matching the registration ids 0, 1 and 2 used in
    // setArticle and executeBindings.
    super(bindingComponent, root, 3, (ImageView) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[7], (Button) bindings[5], (View) bindings[10], (ConstraintLayout) bindings[9], (TextView) bindings[6], (View) bindings[1], (View) bindings[8], (Button) bindings[4]);
    // Clears the binding tags the layout placed on each bound view once those views have been
    // mapped.
    this.close.setTag(null);
    this.container.setTag(null);
    this.subtitleText.setTag(null);
    this.actionButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText.setTag(null);
    this.overlayView.setTag(null);
    this.shareButton.setTag(null);
    setRootTag(root);
    // Begins with a full rebind, so the first pass sets every listener, text and item list even
    // before any model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replacing the flags instead of OR-ing is enough: bit 0x8 alone passes every mask in
      // executeBindings (0xd, 0xe and 0xc), so every view is refreshed.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any unread bit counts as pending, even a single observable change.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The viewModel variable id is routed into setArticle; any other id is reported as not
    // handled.
    if (BR.viewModel == variableId) {
      setArticle((MenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setArticle(@Nullable MenuViewModel Article) {
    // Moves slot 2 from the old model to the new one before the field is written, so later
    // whole-object changes of the new model reach onChangeArticle.
    updateRegistration(2, Article);
    this.mArticle = Article;
    synchronized (this) {
      // Bit 0x4 falls in all three masks, so a new model refreshes the button text, the item list,
      // the listeners and the version text together.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that was given to updateRegistration: 0 is the button-text field, 1
    // the item list and 2 the model. Any other slot is ignored.
    switch (localFieldId) {
      case 0 :
      return onChangeArticleTitle((ObservableField<Integer>) object, fieldId);
      case 1 :
      return onChangeArticleCount((ObservableField<List>) object, fieldId);
      case 2 :
      return onChangeArticle((MenuViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeArticleTitle(ObservableField<Integer> ArticleTitle, int fieldId) {
    // A set() on an ObservableField notifies with property id 0, so any new value marks bit 0x1.
    // Other ids return false.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeArticleCount(ObservableField<List> ArticleCount, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeArticle(MenuViewModel Article, int fieldId) {
    // Only a whole-object change of the model, id 0, counts here. Notifications for single
    // properties return false and schedule nothing.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the same lock, so changes that arrive during this
      // pass set fresh bits and get a pass of their own instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MenuViewModel article = mArticle;
    int articleButtonText = 0;
    MenuItemClickListener articleItemViews = null;
    List articleItems = null;
    View.OnClickListener articleCloseListener = null;
    View.OnClickListener articleButtonListener = null;
    String articleTitle = null;
    View.OnClickListener articleSecondaryListener = null;
    View.OnClickListener articleImageTitleListener = null;
    View.OnClickListener articleTitleListener = null;

    if ((dirtyFlags & 0xfL) != 0) {
      // Example: with only bit 0x2 set (the item list changed), 0x2 & 0xd is 0. This block and the
      // button-text update are skipped, while the 0xe block runs.
      if ((dirtyFlags & 0xdL) != 0) {
        ObservableField<Integer> articleButtonTextObservable = null;
        if (article != null) {
          // read article.buttonText
          articleButtonTextObservable = article.getLoginButtonText();
        }
        // Slot 0 is re-registered on each pass, which keeps it watching the field of the current
        // model. With no model, null is passed and the slot stops listening.
        updateRegistration(0, articleButtonTextObservable);
        // safeUnbox turns a missing value into 0, which leaves the button's text as it is below.
        articleButtonText = safeUnbox(articleButtonTextObservable != null ? articleButtonTextObservable.get() : null);
      }
      if ((dirtyFlags & 0xeL) != 0) {
        ObservableField<List<app.favorites.MenuItem>> articleItemsObservable = null;
        if (article != null) {
          // read article.itemViews
          articleItemViews = article.getItemListener();
          // read article.items
          articleItemsObservable = article.getMenuItems();
        }
        updateRegistration(1, articleItemsObservable);
        if (articleItemsObservable != null) {
          // A missing model, or a field that holds null, leaves articleItems null, and that null
          // value is still passed to MenuBindingAdapters.setItems.
          articleItems = articleItemsObservable.get();
        }
      }
      // The listeners and the version text change only with the model itself (0x4) or on a full
      // rebind (0x8). The bits of the two observables never reach this block.
      if ((dirtyFlags & 0xcL) != 0 && article != null) {
        articleCloseListener = article.getCloseListener();
        articleButtonListener = article.getLogoutListener();
        articleTitle = article.getAppVersion();
        articleSecondaryListener = article.getSearchListener();
        articleImageTitleListener = article.getLanguageListener();
        articleTitleListener = article.getLicensesListener();
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // With a null model every listener here is null, which removes the earlier click handlers.
      // The overlay view shares the close listener with the close view.
      this.close.setOnClickListener(articleCloseListener);
      this.subtitleText.setOnClickListener(articleImageTitleListener);
      this.actionButton.setOnClickListener(articleButtonListener);
      this.titleText.setOnClickListener(articleTitleListener);
      TextViewBindingAdapter.setText(this.titleText, articleTitle);
      this.overlayView.setOnClickListener(articleCloseListener);
      this.shareButton.setOnClickListener(articleSecondaryListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // The list and the item listener were both read inside the same 0xe block, so they are
      // always applied together.
      MenuBindingAdapters.setItems(this.container, articleItems, articleItemViews);
    }
    if ((dirtyFlags & 0xdL) != 0 && articleButtonText != 0) {
      this.actionButton.setText(articleButtonText);
    }
  }
  /* flag mapping
      flag 0 (0x1L): article.buttonText
      flag 1 (0x2L): article.items
      flag 2 (0x4L): article
      flag 3 (0x8L): null
  flag mapping end*/
}
