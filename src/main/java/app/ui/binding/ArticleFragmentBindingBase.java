/*
 * Holds the views of the article screen as final public fields and a protected ArticleViewModel
 * for subclasses. It does no binding itself and leaves binding and assigning the view model to a
 * subclass.
 */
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

public abstract class ArticleFragmentBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView authorView;

  @NonNull
  public final LinearLayout widgetContainer;

  @NonNull
  public final TextView commentCountView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView categoryView;

  @NonNull
  public final VerticalTextView verticalTextView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView readTimeView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView likeCountView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Not set by this constructor, so it stays null until a subclass assigns it.
   */
  protected ArticleViewModel mArticle;

  /**
   * Views are matched by position, not name, and several parameters land in fields with other
   * names: authorLayout becomes widgetContainer, badgeView becomes commentCountView, heroImage
   * becomes bookmarkIcon and tagView becomes likeCountView. Callers must pass all sixteen views in
   * exactly this order, since swapping two views of the same type still compiles and puts each in
   * the other's field.
   */
  protected ArticleFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorView, LinearLayout authorLayout, TextView badgeView, LinearLayout bottomLayout,
      TextView categoryView, VerticalTextView verticalTextView, TextView dateView,
      TextView descriptionView, ConstraintLayout constraintLayout, ImageView heroImage,
      ImageView iconImage, TextView subtitleView, TextView tagView, NestedScrollView scrollView,
      TextView titleView, LinearLayout itemHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.widgetContainer = authorLayout;
    this.commentCountView = badgeView;
    this.bottomLayout = bottomLayout;
    this.categoryView = categoryView;
    this.verticalTextView = verticalTextView;
    this.dateView = dateView;
    this.readTimeView = descriptionView;
    this.rootLayout = constraintLayout;
    this.bookmarkIcon = heroImage;
    this.shareIcon = iconImage;
    this.subtitleView = subtitleView;
    this.likeCountView = tagView;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.headerLayout = itemHeader;
  }
}
