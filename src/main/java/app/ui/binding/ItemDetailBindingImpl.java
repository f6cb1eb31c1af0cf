/*
 * Binds a detail layout to two variables, a title string and an ArticleItem, each with its own
 * dirty bit, and observes the item's favourite-state field in slot 0. executeBindings reads only
 * what the set bits need: the item drives playIcon, titleView, subtitleView and durationView, the
 * title drives shareIcon, and the favourite state drives coverImage's selected state. A click on
 * coverImage toggles the favourite, and the change comes back through the observer. Bits: 0x1
 * favourite, 0x2 title, 0x4 item, 0x8 full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ArticleClickHandler;
import app.bindingadapter.ViewBindingAdapter;
import app.feed2.ArticleItem;
import app.feed2.FavouriteItem;
import app.feed2.ViewBindings;
import app.article.ContentType;
import com.ixvelia.illuscience.BR;

public class ItemDetailBindingImpl extends ItemDetailBinding implements ArticleClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public ItemDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, none of them found by id, so every view is located through its layout tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }
    private ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.coverImage.setTag(null);
        this.playIcon.setTag(null);
        this.shareIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.durationView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ArticleClickHandler(this, 1);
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
            // 0x8 alone forces a full pass, because each mask below (0x8, 0xa, 0xc and 0xd)
            // contains it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only the whole-field notification sets bit 0x1 and returns true; any other property id is
     * ignored.
     */
    private boolean onChangeData(androidx.databinding.ObservableField data, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen in one locked step, so a change made during this pass
            // is kept for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        boolean dataItemFavouriteState = false;
        androidx.databinding.ObservableField<java.lang.Boolean> itemFavouriteState = null;
        java.lang.Integer itemDisplayCount = null;
        ArticleItem item = this.item;
        java.lang.Boolean itemFavouriteStateGet = null;
        int itemTypeImageResId = 0;
        java.lang.String itemName = null;
        ContentType itemType = null;
        int itemTypeTextResId = 0;

        // Mask 0xc means item or full invalidation. A null item, or a null type, leaves the name
        // and count null and both resource ids at 0.
        if ((dirtyFlags & 0xcL) != 0) {



                if (item != null) {
                    // read item.type
                    itemType = item.getType();
                    // read item.displayCount
                    itemDisplayCount = item.getDisplayCount();
                    // read item.name
                    itemName = item.getName();
                }


                if (itemType != null) {
                    // read item.type.imageResId
                    itemTypeImageResId = itemType.getImageResId();
                    // read item.type.textResId
                    itemTypeTextResId = itemType.getTextResId();
                }
        }
        // Mask 0xd adds the favourite bit to 0xc, so a toggle, a new item or a full pass all
        // refresh the selected state.
        if ((dirtyFlags & 0xdL) != 0) {



                if (item != null) {
                    // read item.favouriteState
                    itemFavouriteState = item.getFavouriteState();
                }
            // Moves the slot 0 listener to the current item's field and off any earlier one. A
            // null field leaves the slot unobserved.
            updateRegistration(0, itemFavouriteState);


                if (itemFavouriteState != null) {
                    // read item.favouriteState.get()
                    itemFavouriteStateGet = itemFavouriteState.get();
                }


                // read safeUnbox(item.favouriteState.get())
                dataItemFavouriteState = androidx.databinding.ViewDataBinding.safeUnbox(itemFavouriteStateGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener object is final, so it is attached only on full invalidation.
            this.coverImage.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.coverImage.setSelected(dataItemFavouriteState);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.playIcon.setImageResource(itemTypeImageResId);
            ViewBindings.setCount(this.titleView, itemDisplayCount);
            ViewBindings.setCountVisibility(this.titleView, itemDisplayCount);
            TextViewBindingAdapter.setText(this.subtitleView, itemName);
            // setText with an int resource id. When the item or type is null, itemTypeTextResId
            // stays 0, which is no resource, and the text is left as it is.
            if (itemTypeTextResId != 0) {
                this.durationView.setText(itemTypeTextResId);
            }
        }
        // Mask 0xa means title or full invalidation. Example: setTitle sets 0x2, and since 0x2 &
        // 0xc and 0x2 & 0xd are both 0, only this block runs and the item views are left alone.
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBindingAdapter.loadImage(this.shareIcon, title);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackView) {
        // A click with no item bound does nothing. sourceId is unused because only the listener
        // with id 1 exists.
        final FavouriteItem item = this.item;
        if ((item) != null) {
            item.toggleFavourite();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The title is bound as the label variable and the item as the teaser. Any other id
        // returns false so the caller can tell the variable was not set here.
        if (BR.label == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.teaser == variableId) {
            setItem((ArticleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            // ORing keeps any pending item or favourite bits, so a title change does not cancel
            // them.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable ArticleItem Item) {
        this.item = Item;
        synchronized(this) {
            // The item bit reaches the 0xc and 0xd blocks but not 0xa, so the title-driven image
            // is not reloaded.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.teaser);
        super.requestRebind();
    }
}
