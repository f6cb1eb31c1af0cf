package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.menu.MenuViewModel;

/**
 * Base class for the article layout; holds the view references and the bindable article model.
 */
public abstract class AbstractArticleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final LinearLayout articleImageAdditionals;

  @NonNull
  public final TextView articleImageTitle;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout topDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View undimView;

  @NonNull
  public final View endGuide;

  @NonNull
  public final Button secondaryButton;

  @Bindable
  protected MenuViewModel mArticle;

  /**
   * The view arguments must match the order the subclass casts from its bindings array; the base
   * class only stores them.
   */
  protected AbstractArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView articleImage, LinearLayout articleImageAdditionals, TextView articleImageTitle,
      Button primaryButton, View dividerView, ConstraintLayout topDivider, TextView titleText,
      View undimView, View endGuide, Button secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleImage = articleImage;
    this.articleImageAdditionals = articleImageAdditionals;
    this.articleImageTitle = articleImageTitle;
    this.primaryButton = primaryButton;
    this.dividerView = dividerView;
    this.topDivider = topDivider;
    this.titleText = titleText;
    this.undimView = undimView;
    this.endGuide = endGuide;
    this.secondaryButton = secondaryButton;
  }
}
