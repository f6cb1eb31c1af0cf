/*
 * Abstract base of a favourites screen binding. It holds an image view, two text views and a
 * ListBinding for the included list, all passed in by a subclass, plus the FavoritesViewModel in
 * mModel for the subclass to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.feed3.FavoritesViewModel;

public abstract class PlayerBaseBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected FavoritesViewModel mModel;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * The included list; every layout variant of this binding has one.
   */
  @NonNull
  public final ListBinding includedList;

  protected PlayerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @Nullable ListBinding includedList) {
    // includedList is stored as passed, so a subclass may hand in null when its layout lacks the
    // list view.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.includedList = includedList;
  }
}
