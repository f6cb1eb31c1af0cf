/*
 * Keeps a detail card's views in step with an ArticleItem: setItem stores the item and marks it
 * dirty, and executeBindings later copies its type, image, counts, name and flag into the views.
 * The item's favourite-state field is observed in slot 0, so a change to it re-runs only the
 * favourite part. A click on imageView reaches onClick, which toggles the favourite, and that
 * change flows back to imageView's selected state. Dirty bits: 0x1 favourite state, 0x2 item, 0x4
 * full invalidation.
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
import app.article.ContentType;
import app.article.Image;

public class CardDetailBinding extends CardDetailBindingBase implements ArticleClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings puts the view with this id into slot 9 of the ten-slot bindings array, and
        // the constructor passes that slot on as badgeView.
        sViewsWithIds.put(R.id.favButton, 9);
    }
    /**
     * Starts with every bit set, so a pending rebind is reported even before the constructor's
     * invalidateAll narrows the flags to the full-invalidation bit.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public CardDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10,
                sIncludes, sViewsWithIds));
    }
    private CardDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.labelView.setTag(null);
        this.imageView.setTag(null);
        this.actionView.setTag(null);
        this.secondaryView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.captionView.setTag(null);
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
            // This overwrites the flags rather than ORing into them. Bit 0x4 alone is enough,
            // because every mask in executeBindings (0x4, 0x6 and 0x7) contains it, so all views
            // are rebound.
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
     * Only a whole-field notification counts here: it sets the favourite bit and returns true so
     * the base class schedules a rebind. Any other property id returns false and changes nothing.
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
            // The flags are read and zeroed under the lock in one step. A change that arrives
            // during this pass therefore sets fresh bits and gets its own rebind instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer dataItemCount = null;
        int itemTypeImageResId = 0;
        ArticleItem item = this.item;
        Image dataItemSource = null;
        int itemTypeTextResId = 0;
        boolean dataItemFavouriteState = false;
        androidx.databinding.ObservableField<java.lang.Boolean> itemFavouriteState = null;
        java.lang.Integer dataItemDisplayCount = null;
        java.lang.String itemName = null;
        ContentType itemType = null;
        boolean dataItemFlagged = false;
        java.lang.Boolean itemFavouriteStateGet = null;

        // Runs for 0x2 or 0x4. With a null item, or an item whose type is null, the locals keep
        // null, false and 0, and those defaults are what the views receive below.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.type
                    itemType = item.getType();
                    // read item.source
                    dataItemSource = item.getSource();
                    // read item.displayCount
                    dataItemDisplayCount = item.getDisplayCount();
                    // read item.name
                    itemName = item.getName();
                    // read item.flagged
                    dataItemFlagged = item.isFlagged();
                }


                if (itemType != null) {
                    // read item.type.imageResId
                    itemTypeImageResId = itemType.getImageResId();
                    // read item.type.textResId
                    itemTypeTextResId = itemType.getTextResId();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.count
                    dataItemCount = item.getCount();
                }
        }
        // Mask 0x7 covers any bit. Example: a favourite toggle sets only 0x1, so 0x1 & 0x6 is 0
        // and the text and image blocks are skipped, while 0x1 & 0x7 is 1 and the favourite state
        // is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.favouriteState
                    itemFavouriteState = item.getFavouriteState();
                }
            // Moves the slot 0 listener to the current field, so the new item's favourite changes
            // are observed and the old item's are not. A null field leaves the slot unobserved.
            updateRegistration(0, itemFavouriteState);


                if (itemFavouriteState != null) {
                    // read item.favouriteState.get()
                    itemFavouriteStateGet = itemFavouriteState.get();
                }


                // read safeUnbox(item.favouriteState.get())
                dataItemFavouriteState = androidx.databinding.ViewDataBinding.safeUnbox(itemFavouriteStateGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindings.setAudioCount(this.labelView, dataItemCount);
            this.actionView.setImageResource(itemTypeImageResId);
            ViewBindingAdapter.loadImage(this.secondaryView, dataItemSource);
            ViewBindings.setInvisible(this.layout, dataItemFlagged);
            ViewBindings.setCount(this.titleView, dataItemDisplayCount);
            ViewBindings.setCountVisibility(this.titleView, dataItemDisplayCount);
            TextViewBindingAdapter.setText(this.subtitleView, itemName);
            this.captionView.setText(itemTypeTextResId);
        }
        // The listener object is final, so it is attached only on a full invalidation, which the
        // constructor triggers.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imageView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.imageView.setSelected(dataItemFavouriteState);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackView) {
        // The item is read at click time, and with no item bound the click does nothing. sourceId
        // is ignored because only one listener, with id 1, is created.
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
            // ORing the item bit keeps any pending favourite bit. The item bit then refreshes
            // every item-derived view and, through mask 0x7, the selected state as well.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.teaser);
        super.requestRebind();
    }
}
