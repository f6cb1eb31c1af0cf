/*
 * Abstract base for a web page screen binding. It holds an overlay view, a progress bar and a
 * WebView from a subclass, plus the WebPage to show in page.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import web.WebPage;

public abstract class WebPageBaseBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected WebPage page;

  @NonNull
  public final View overlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  protected WebPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull View overlay, @NonNull ProgressBar loadingBar, @NonNull WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    // The loadingBar parameter is stored in the progressBar field.
    this.progressBar = loadingBar;
    this.webView = webView;
  }
}
