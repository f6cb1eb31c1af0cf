package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.categories.CategoriesViewModel;

/**
 * Base for the search tab's layout, whose list content comes from an optional included ListBinding.
 */
public abstract class ListContainerBaseBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected CategoriesViewModel mModel;

  /**
   * The included list view; every layout of this binding has one.
   */
  @NonNull
  public final ListBinding listView;

  protected ListContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @Nullable ListBinding listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
