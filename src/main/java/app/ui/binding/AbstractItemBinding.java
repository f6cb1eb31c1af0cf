/*
 * Base for item-card bindings: it exposes seven views as public final fields and holds the
 * ArticleItem that a subclass reads when it updates those views. The subclass supplies the views
 * through the constructor and implements setItem, which is the only way to change the item from
 * outside.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.feed2.ArticleItem;

public abstract class AbstractItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.ImageView badgeView;
    @NonNull
    public final android.widget.ImageView actionView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView captionView;
    // variables
    @Nullable
    protected ArticleItem item;

    protected AbstractItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , android.widget.ImageView iconView
        , android.widget.ImageView imageView
        , android.widget.ImageView badgeView
        , android.widget.ImageView actionView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView captionView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.imageView = imageView;
        this.badgeView = badgeView;
        this.actionView = actionView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
    }
    /**
     * CardItemBinding's version stores the item, sets its item dirty bit and requests a rebind.
     * Null is accepted, and it leaves every item-derived value at its default on the next pass.
     */
    public abstract void setItem(@Nullable ArticleItem item);
}
