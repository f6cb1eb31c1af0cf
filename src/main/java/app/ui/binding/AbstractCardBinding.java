/*
 * Keeps the onboarding page's three text views, its icon and three column guidelines, plus the
 * bindable page item, all handed in by the subclass constructor. The guidelines are only stored as
 * layout references. CardBinding's bind pass writes text and an image into the other views from
 * mItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.card.CardViewModel;

/**
 * Base class for the onboarding page layout; holds its text views, icon, column guidelines and the
 * bindable item.
 */
public abstract class AbstractCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Guideline endColumn;

  @NonNull
  public final Guideline middleColumn;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Guideline startColumn;

  @NonNull
  public final TextView titleText;

  /**
   * This field is null until setItem runs. While it is null, the subclass writes null text and a
   * null drawable into every bound view.
   */
  @Bindable
  protected CardViewModel mItem;

  protected AbstractCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView valueText, TextView descriptionText, Guideline endColumn, Guideline middleColumn,
      ImageView iconImage, Guideline startColumn, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.valueText = valueText;
    this.descriptionText = descriptionText;
    this.endColumn = endColumn;
    this.middleColumn = middleColumn;
    this.iconImage = iconImage;
    this.startColumn = startColumn;
    this.titleText = titleText;
  }
}
