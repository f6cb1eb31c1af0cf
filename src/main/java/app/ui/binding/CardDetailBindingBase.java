/*
 * Base for the detail card binding: it holds nine views as public final fields, plus the
 * ArticleItem that CardDetailBinding reads during its rebinds. The views arrive once through the
 * constructor, and the item changes only through setItem, which the subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.feed2.ArticleItem;

public abstract class CardDetailBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView labelView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.ImageView badgeView;
    @NonNull
    public final android.widget.ImageView actionView;
    @NonNull
    public final android.widget.ImageView secondaryView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView captionView;
    // variables
    @Nullable
    protected ArticleItem item;

    protected CardDetailBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , android.widget.TextView labelView
        , android.widget.ImageView imageView
        , android.widget.ImageView badgeView
        , android.widget.ImageView actionView
        , android.widget.ImageView secondaryView
        , androidx.constraintlayout.widget.ConstraintLayout layout
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView captionView
        ) {
        // Runs the base constructor before storing the views. The references are taken as given,
        // with no null check, and never change afterwards.
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
        this.imageView = imageView;
        this.badgeView = badgeView;
        this.actionView = actionView;
        this.secondaryView = secondaryView;
        this.layout = layout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
    }
    /**
     * CardDetailBinding's version stores the item, marks it dirty and schedules a rebind; null is
     * accepted.
     */
    public abstract void setItem(@Nullable ArticleItem item);
}
