/*
 * Binds one article row to an ArticleItem and lets its play button toggle the item's favourite
 * state. setItem stores the item and sets bit 0x2. Each pass reads the item's favourite-state
 * ObservableField and registers it at local slot 0, so a later change to it comes back through
 * onFieldChange as bit 0x1. executeBindings rebinds the texts, icon, badge and count only on 0x2
 * or full invalidation 0x4, attaches the click callback only on 0x4, and refreshes the button's
 * activated state on any bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import callback.ArticleClickHandler;
import app.feed2.ArticleItem;
import com.ixvelia.illuscience.BR;

/**
 * Implementing the handler's listener interface lets the binding pass itself to the
 * ArticleClickHandler it keeps as mCallback5.
 */
public class ItemBinding extends ItemBaseBinding implements ArticleClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; mapBindings finds all eight views by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback5;

    public ItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot is reserved, for the favourite-state field. The casts require slots 2, 3,
        // 5 and 6 to be TextViews and slots 1, 4 and 7 to be ImageViews.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.titleView.setTag(null);
        this.playButton.setTag(null);
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.durationView.setTag(null);
        this.subtitleView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ArticleClickHandler(this, 1);
        // invalidateAll comes after mCallback5 is built, and its 0x4 bit is the only one that
        // attaches that callback to the play button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies within every mask the pass checks (0x7, 0x6 and 0x4), so the whole row
                // is re-applied.
                dirtyFlags = 0x4L;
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
        // The layout's variable id is teaser and it is the only one accepted; the value is cast to
        // ArticleItem.
        if (BR.teaser == variableId) {
            setItem((app.feed2.ArticleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable app.feed2.ArticleItem Item) {
        // The item itself is not registered as an observable; only its favourite-state field is
        // watched. Other changes to the same item show only after another setItem or
        // invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.teaser);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckedState((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckedState(androidx.databinding.ObservableField CheckedState, int fieldId) {
        // fieldId 0, the id sent when an ObservableField's value is set, marks bit 0x1; other ids
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemTypeImageResId = 0;
        int itemTypeTextResId = 0;
        java.lang.Boolean checkedStateGetCheckedStateJavaLangObjectNull = null;
        ArticleItem item = mItem;
        app.article.ContentType itemType = null;
        app.article.Image itemSource = null;
        androidx.databinding.ObservableField checkedState = null;
        java.lang.String itemSubtitle = null;
        java.lang.Integer itemDisplayCount = null;
        java.lang.String itemName = null;

        // Any bit re-reads the favourite-state field and re-registers it at slot 0, so the
        // listener follows the current item; a null item drops the registration and leaves the
        // value null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.getFavouriteState()
                    checkedState = item.getFavouriteState();
                }
                updateRegistration(0, checkedState);


                if (checkedState != null) {
                    // read item.getFavouriteState().get()
                    checkedStateGetCheckedStateJavaLangObjectNull = (java.lang.Boolean) checkedState.get();
                }
            // A favourite toggle alone sets 0x1, and 0x1 & 0x6 is 0, so only the activated state
            // below changes while the text and image views are left as they are.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (item != null) {
                        // read item.getType()
                        itemType = item.getType();
                        // read item.getSource()
                        itemSource = item.getSource();
                        // read item.getSubtitle()
                        itemSubtitle = item.getSubtitle();
                        // read item.getDisplayCount()
                        itemDisplayCount = item.getDisplayCount();
                        // read item.getName()
                        itemName = item.getName();
                    }


                // With no type, both resource ids stay 0: the icon is cleared and the label is
                // left as it is.
                if (itemType != null) {
                    // read item.getType().getImageResId()
                    itemTypeImageResId = itemType.getImageResId();
                    // read item.getType().getTextResId()
                    itemTypeTextResId = itemType.getTextResId();
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // titleView shows getSubtitle() and subtitleView shows getName().
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemSubtitle);
            this.iconView.setImageResource(itemTypeImageResId);
            app.bindingadapter.ViewBindingAdapter.loadImage(this.badgeView, itemSource);
            // durationView gets the same display count twice, once for its text and once for its
            // visibility.
            app.feed2.ViewBindings.setCount(this.durationView, itemDisplayCount);
            app.feed2.ViewBindings.setCountVisibility(this.durationView, itemDisplayCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemName);
            // TextView.setText(int) treats this as a string resource id; a value of 0 is not a
            // valid resource, so it leaves the label as it is.
            if (itemTypeTextResId != 0) {
                this.labelView.setText(itemTypeTextResId);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // mCallback5 is final, so it is attached on each full invalidation and not on item
            // changes.
            this.playButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null item or a null favourite value gives false through safeUnbox, so the button
            // is not activated.
            this.playButton.setActivated(ViewDataBinding.safeUnbox(checkedStateGetCheckedStateJavaLangObjectNull));
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // item
        app.feed2.FavouriteItem item = mItem;
        // sourceId and the view are not used; with no item bound, a click does nothing.
        if (item != null) {
            // read item.toggleFavourite()
            item.toggleFavourite();
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.getFavouriteState()
        flag 1 (0x2L): item
    flag mapping end*/
}
