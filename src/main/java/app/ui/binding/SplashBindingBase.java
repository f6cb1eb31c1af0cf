/*
 * Holds the splash screen's logo and version views as final public fields, plus a protected
 * SplashViewModel that this class never assigns, leaving binding to a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.ui.splash.SplashViewModel;

public abstract class SplashBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView versionView;

  protected SplashViewModel viewModel;

  protected SplashBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoView, TextView versionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoView = logoView;
    this.versionView = versionView;
  }
}
