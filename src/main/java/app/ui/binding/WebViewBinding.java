/*
 * Base for web screen bindings: it keeps the overlay (passed in as container), the progress bar
 * and the WebView as public fields, plus a view model a subclass may set.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import web.WebViewModel;

public abstract class WebViewBinding extends androidx.databinding.ViewDataBinding {

    public final View overlay;
    public final ProgressBar progressBar;
    public final WebView webView;
    protected WebViewModel viewModel;

    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount,
                             View container, ProgressBar progress, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.overlay = container;
        this.progressBar = progress;
        this.webView = webView;
    }

}
