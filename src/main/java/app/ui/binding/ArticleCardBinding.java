/*
 * Binds one article card to an ArticleCardItem: the item's count, icon and subtitle fill the
 * title, thumbnail and subtitle views, and its favourite state field decides whether the action
 * icon is shown. Tapping the action icon reaches onClick through an ArticleClickHandler built in
 * the constructor. That toggles the favourite on whatever item is bound at that moment. Dirty bits
 * 0x1 (favourite state), 0x2 (item) and 0x8 (full invalidation) choose which parts executeBindings
 * refreshes, and observer slot 0 watches the favourite state field.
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

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bindingadapter.ViewBindingAdapter;
import callback.ArticleClickHandler;
import card.ArticleCardItem;
import app.feed2.FavouriteItem;
import app.feed2.ViewBindings;
import app.article.Image;

public class ArticleCardBinding extends ArticleCardBindingBase implements ArticleClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two id-only views go into slots 5 and 6, after the five tagged views in slots 0 to 4;
     * they are handed to the base class but their tags are not cleared.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.subtitle_View, 5);
        sViewsWithIds.put(R.id.date_view, 6);
    }
    @NonNull
    private final ConstraintLayout constraintLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    private long mDirtyFlags = -1L;

    public ArticleCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 4 for tagged views, with 0 the root ConstraintLayout, and 5 and 6 for
        // the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ArticleCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is enough because only the favourite state field is watched; the item
        // itself is stored without an observer.
        super(bindingComponent, root, 1
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                );
        this.actionIcon.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // One listener is created per binding. Source id 1 is the value that comes back in
        // onClick.
        this.clickListener = new ArticleClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask used in executeBindings, and it is the only bit that
                // attaches the click listener.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model is stored through setItem, and any id other than BR.label or BR.model returns
        // false.
        if (BR.label == variableId) {
            setLabel((String) variable);
        }
        else if (BR.model == variableId) {
            setItem((ArticleCardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ArticleCardItem Item) {
        // No observer is put on the item; the 0x2 bit passes both 0xb and 0xa, so the favourite
        // field is re-registered and count, icon and subtitle are read again.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setLabel(@Nullable String label) {
        // Stores the label without setting a dirty bit or requesting a rebind, so this call alone
        // changes no view.
        this.label = label;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeItemState((ObservableField<Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeItemState(ObservableField<Boolean> ItemState, int fieldId) {
        // Only a whole-field change (field id 0) sets 0x1, which passes mask 0xb but not 0xa, so a
        // favourite toggle refreshes just the action icon's visibility.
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
        // Copy and clear under the lock so bits set during this pass wait for the next one.
        // Example: after a favourite toggle the snapshot is 0x1, so the favourite field is re-read
        // and setVisible runs, while the 0xa and 0x8 blocks are skipped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemCount = 0;
        Boolean itemStateGet = null;
        Image itemIcon = null;
        ObservableField<Boolean> itemState = null;
        ArticleCardItem Item = this.item;
        String itemSubtitle = null;
        boolean contentVisibleItemState = false;

        if ((dirtyFlags & 0xbL) != 0) {
                    if (Item != null) {
                        // read Item.badgeVisible
                        itemState = Item.getFavouriteState();
                    }
                    // Moves the slot 0 observer to the current item's favourite field, or removes
                    // it when the item or field is null; a null value then unboxes to false and
                    // hides nothing from the check below.
                    updateRegistration(0, itemState);


                    if (itemState != null) {
                        // read Item.badgeVisible.get()
                        itemStateGet = itemState.get();
                    }


                    // read safeUnbox(Item.badgeVisible.get())
                    contentVisibleItemState = ViewDataBinding.safeUnbox(itemStateGet);
                // Nested inside the 0xb block; since every bit of 0xa is also in 0xb, no case that
                // needs these reads misses the outer test. A null item leaves count 0 and icon and
                // subtitle null.
                if ((dirtyFlags & 0xaL) != 0) {

                        if (Item != null) {
                            // read Item.count
                            itemCount = Item.getCount();
                            // read Item.icon
                            itemIcon = Item.getIcon();
                            // read Item.subtitle
                            itemSubtitle = Item.getSubtitle();
                        }
                }
        }
        // The listener is fixed at construction, so it is attached only on a full invalidation
        // rather than on every item change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.actionIcon.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            ViewBindingAdapter.loadImage(this.thumbnail, itemIcon);
            // titleView gets both the count and a count-based visibility from ViewBindings, with 0
            // passed when the item is null.
            ViewBindings.setCount(this.titleView, itemCount);
            ViewBindings.setCountVisibility(this.titleView, itemCount);
            TextViewBindingAdapter.setText(this.subtitleView, itemSubtitle);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ViewBindingAdapter.setVisible(this.actionIcon, contentVisibleItemState);
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Reads the item when the tap happens, not when it was bound, so the toggle hits the
        // current item; with no item the tap does nothing. sourceId is not checked because a
        // single listener feeds this method, and the field's type is assignable to FavouriteItem,
        // so any bound card item offers toggleFavourite.
        FavouriteItem item = this.item;
        boolean itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.toggleFavourite();
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.badgeVisible
        flag 1 (0x2L): item
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
