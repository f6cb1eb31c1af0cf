/*
 * Abstract base holding two text views and a ContentBlock in mModel for a subclass to bind into
 * them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import app.article.ContentBlock;

public abstract class TextPairBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected ContentBlock mModel;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView titleView, @NonNull TextView subtitleView) {
    // The two views are stored in parameter order for the subclass to fill.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
