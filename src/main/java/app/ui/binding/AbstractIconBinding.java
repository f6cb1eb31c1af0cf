/*
 * Base for a card with three icons and three text views. The view model is kept in mViewModel and
 * exposed through getViewModel, while the subclass decides how setting it registers observers and
 * schedules a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.IconViewModel;

/**
 * Base class for the related-teaser card; subclasses must implement setViewModel.
 */
public abstract class AbstractIconBinding extends ViewDataBinding {
  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final ImageView secondaryIcon;

  @NonNull
  public final ImageView tertiaryIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView captionText;

  @Bindable
  protected IconViewModel mViewModel;

  protected AbstractIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView primaryIcon, ImageView secondaryIcon, ImageView tertiaryIcon, TextView titleText,
      TextView valueText, TextView captionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryIcon = primaryIcon;
    this.secondaryIcon = secondaryIcon;
    this.tertiaryIcon = tertiaryIcon;
    this.titleText = titleText;
    this.valueText = valueText;
    this.captionText = captionText;
  }

  /**
   * Implementations store the model in mViewModel, because getViewModel and the subclass bind pass
   * read only that field.
   */
  public abstract void setViewModel(@Nullable IconViewModel viewModel);

  @Nullable
  public IconViewModel getViewModel() {
    // Returns null before the first setViewModel call, or after null was set.
    return mViewModel;
  }
}
