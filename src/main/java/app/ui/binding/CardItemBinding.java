/*
 * Binds a list card to an ArticleItem: setItem marks the item dirty, and executeBindings copies
 * its image, count and name into actionView, titleView and subtitleView. The item's
 * favourite-state field is observed in slot 0, so toggling it refreshes only iconView's selected
 * state. iconView carries the click listener, and a click toggles the favourite through onClick.
 * Bits: 0x1 favourite, 0x2 item, 0x4 full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ArticleClickHandler;
import app.bindingadapter.ViewBindingAdapter;
import app.feed2.ArticleItem;
import app.feed2.FavouriteItem;
import app.feed2.ViewBindings;
import app.article.Image;

public class CardItemBinding extends AbstractItemBinding implements ArticleClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The three views found by id land in slots 5, 6 and 7 of the eight-slot array and become
        // imageView, badgeView and captionView. The constructor leaves their tags alone.
        sViewsWithIds.put(R.id.favButton, 5);
        sViewsWithIds.put(R.id.imageBadge, 6);
        sViewsWithIds.put(R.id.textOverlay, 7);
    }
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public CardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }
    private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.iconView.setTag(null);
        this.actionView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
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
            // Bit 0x4 alone forces a full pass, because each mask in executeBindings (0x4, 0x6 and
            // 0x7) contains it.
            mDirtyFlags = 0x4L;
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
     * Only a whole-field notification counts: it sets bit 0x1 and returns true so a rebind
     * follows, while any other property id returns false.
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
            // Reading and zeroing the flags in one locked step means a change made during this
            // pass sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer dataItemCount = null;
        ArticleItem item = this.item;
        boolean dataItemFavouriteState = false;
        androidx.databinding.ObservableField<java.lang.Boolean> itemFavouriteState = null;
        java.lang.Boolean itemFavouriteStateGet = null;
        java.lang.String itemName = null;
        Image dataItemSource = null;

        // With no item bound, source, count and name stay null and are still passed to the views
        // below.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.source
                    dataItemSource = item.getSource();
                    // read item.count
                    dataItemCount = item.getCount();
                    // read item.name
                    itemName = item.getName();
                }
        }
        // Example: after a toggle only 0x1 is set. 0x1 & 0x6 is 0, so the image and text are not
        // reloaded, while 0x1 & 0x7 is nonzero and the selected state is refreshed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.favouriteState
                    itemFavouriteState = item.getFavouriteState();
                }
            // Re-points slot 0 at the current item's field and drops the listener on any earlier
            // one. If the field is null, the slot is left unobserved.
            updateRegistration(0, itemFavouriteState);


                if (itemFavouriteState != null) {
                    // read item.favouriteState.get()
                    itemFavouriteStateGet = itemFavouriteState.get();
                }


                // read safeUnbox(item.favouriteState.get())
                dataItemFavouriteState = androidx.databinding.ViewDataBinding.safeUnbox(itemFavouriteStateGet);
        }
        // The listener object is final, so it is set only on full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.iconView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.iconView.setSelected(dataItemFavouriteState);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.loadImage(this.actionView, dataItemSource);
            ViewBindings.setCount(this.titleView, dataItemCount);
            ViewBindings.setCountVisibility(this.titleView, dataItemCount);
            TextViewBindingAdapter.setText(this.subtitleView, itemName);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackView) {
        // A null item makes the click a no-op. sourceId is unused because only one listener
        // exists.
        final FavouriteItem item = this.item;
        if ((item) != null) {
            item.toggleFavourite();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.teaser == variableId) {
            setItem((ArticleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ArticleItem Item) {
        this.item = Item;
        synchronized(this) {
            // ORing keeps any pending favourite bit. The item bit then refreshes the image, count
            // and name and, through mask 0x7, the favourite state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.teaser);
        super.requestRebind();
    }
}
