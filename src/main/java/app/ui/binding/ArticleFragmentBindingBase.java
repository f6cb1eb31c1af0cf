package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.ui.article.ArticleViewModel;
import com.ixvelia.illuscience.ui.views.VerticalTextView;

/**
 * Base class for the article screen layout. It holds every view reference and the ArticleViewModel
 * variable; the subclass assigns the binding logic.
 */
public abstract class ArticleFragmentBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView authorView;

  @NonNull
  public final LinearLayout authorLayout;

  @NonNull
  public final TextView badgeView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView categoryView;

  @NonNull
  public final VerticalTextView verticalTextView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout itemHeader;

  protected ArticleViewModel viewModel;

  /**
   * The order of view parameters differs from the field declaration order, so subclasses must pass
   * views to match this signature.
   */
  protected ArticleFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorView, LinearLayout authorLayout, TextView badgeView, LinearLayout bottomLayout,
      TextView categoryView, VerticalTextView verticalTextView, TextView dateView,
      TextView descriptionView, ConstraintLayout constraintLayout, ImageView heroImage,
      ImageView iconImage, TextView subtitleView, TextView tagView, NestedScrollView scrollView,
      TextView titleView, LinearLayout itemHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.authorLayout = authorLayout;
    this.badgeView = badgeView;
    this.bottomLayout = bottomLayout;
    this.categoryView = categoryView;
    this.verticalTextView = verticalTextView;
    this.dateView = dateView;
    this.descriptionView = descriptionView;
    this.constraintLayout = constraintLayout;
    this.heroImage = heroImage;
    this.iconImage = iconImage;
    this.subtitleView = subtitleView;
    this.tagView = tagView;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.itemHeader = itemHeader;
  }
}
