/*
 * Holds the four views of an action row as final public fields, found once by the subclass. It
 * also holds the view model, which the subclass assigns in its setter and reads while binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.action.ActionViewModel;

public abstract class ActionRowBindingBase extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  protected ActionViewModel actionViewModel;

  /**
   * _localFieldCount fixes how many observer slots ViewDataBinding keeps for this binding.
   */
  protected ActionRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView iconView, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
