/*
 * Abstract base of an article row binding. It holds the seven views that a subclass constructor
 * passes in, typed as text or image views, and the ArticleItem the row shows in mItem. Subclasses
 * supply setItem, which stores the item and decides how the views are refreshed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.feed2.ArticleItem;

public abstract class ItemBaseBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected ArticleItem mItem;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView labelView;

  /**
   * The local field count goes to ViewDataBinding unchanged, and the seven views are stored as
   * passed, in parameter order.
   */
  protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView titleView, @NonNull ImageView playButton, @NonNull ImageView iconView,
      @NonNull ImageView badgeView, @NonNull TextView durationView, @NonNull TextView subtitleView,
      @NonNull TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.playButton = playButton;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.durationView = durationView;
    this.subtitleView = subtitleView;
    this.labelView = labelView;
  }

  public abstract void setItem(@Nullable ArticleItem item);
}
