/*
 * Abstract base of an article detail binding. It holds a cover image, play and share icons and
 * three text views handed in by a subclass, plus two bindable values: a title string and an
 * ArticleItem. The two abstract setters are the entry points a subclass implements to store these
 * values and refresh the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.feed2.ArticleItem;

public abstract class ItemDetailBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected String title;

  @Bindable
  protected ArticleItem item;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView durationView;

  /**
   * The six views are stored in parameter order, and the local field count passes to
   * ViewDataBinding.
   */
  protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView coverImage, @NonNull ImageView playIcon, @NonNull ImageView shareIcon,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView durationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.shareIcon = shareIcon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.durationView = durationView;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setItem(@Nullable ArticleItem item);
}
