/*
 * Holds the menu screen's view references and its menu model for a data-binding subclass. The
 * subclass constructor looks the views up and passes them in positionally, and its setter writes
 * mArticle before it schedules a rebind. Every view field is final and fixed at construction, so
 * only the model changes over the binding's life.
 */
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
 * Base class for the menu layout (menu_fragment); holds the view references and the bindable menu
 * model.
 */
public abstract class AbstractArticleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final Button shareButton;

  /**
   * The subclass setter fills this field, and it stays null until a model arrives. While it is
   * null, ArticleBinding's bind pass writes null listeners and null text into the views.
   */
  @Bindable
  protected MenuViewModel mArticle;

  protected AbstractArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView articleImage, LinearLayout articleImageAdditionals, TextView articleImageTitle,
      Button primaryButton, View dividerView, ConstraintLayout topDivider, TextView titleText,
      View undimView, View endGuide, Button secondaryButton) {
    // The local field count sets how many observer slots updateRegistration may use, and
    // ArticleBinding passes 3. The super call has to run before any view field below can be
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = articleImage;
    this.container = articleImageAdditionals;
    this.subtitleText = articleImageTitle;
    this.actionButton = primaryButton;
    this.dividerView = dividerView;
    this.rootLayout = topDivider;
    this.titleText = titleText;
    this.overlayView = undimView;
    this.backgroundView = endGuide;
    this.shareButton = secondaryButton;
  }
}
