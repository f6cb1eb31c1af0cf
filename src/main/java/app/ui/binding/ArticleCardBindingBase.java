/*
 * Holds the six card views found by the subclass as final public fields, along with the bound item
 * and a label that the subclass stores. setItem is abstract, so code that only knows this base
 * type can still bind an item, and each subclass decides how that marks its views for refresh.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import card.ArticleCardItem;

public abstract class ArticleCardBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  protected ArticleCardItem item;

  protected String label;

  protected ArticleCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, ImageView badge, ImageView thumbnail, TextView titleView,
      TextView subtitleView, TextView dateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.badge = badge;
    this.thumbnail = thumbnail;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
  }

  public abstract void setItem(@Nullable ArticleCardItem item);
}
