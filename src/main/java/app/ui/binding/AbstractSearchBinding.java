/*
 * Holds the search screen's view references, from the app bar and query field to the results list
 * and empty-state text, together with its bindable search model. The constructor only stores the
 * views it receives. Any listeners, adapters or text must come from a subclass or from the screen
 * code.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelia.illuscience.ui.search.SearchViewModel;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AbstractSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView emptyText;

  /**
   * The list arrives here with nothing attached to it, and this class adds no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText queryField;

  /**
   * This field has no value until a subclass assigns it, and this class neither reads nor observes
   * it.
   */
  @Bindable
  protected SearchViewModel viewModel;

  protected AbstractSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView backButton, View dividerView, TextView titleText,
      ImageView clearButton, TextView emptyText, RecyclerView resultsList, ImageView searchIcon,
      EditText queryField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.clearButton = clearButton;
    this.emptyText = emptyText;
    this.resultsList = resultsList;
    this.searchIcon = searchIcon;
    this.queryField = queryField;
  }
}
