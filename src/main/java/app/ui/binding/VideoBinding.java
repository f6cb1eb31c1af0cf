/*
 * Holds the views of a video block: the frame with its web view, a thumbnail, a loading indicator,
 * a placeholder text and a description. inflate creates the layout and passes its root to bind.
 * bind resolves all six children by id and fails on the first missing one, so each field of a
 * constructed binding refers to a found view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_video layout (an article content block).
 */
public final class VideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout videoFrame;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final TextView description;

  private VideoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout videoFrame, @NonNull WebView webView, @NonNull ImageView thumbnail, @NonNull ProgressBar loadingIndicator, @NonNull TextView placeholder, @NonNull TextView description) {
    this.rootView = rootView;
    this.videoFrame = videoFrame;
    this.webView = webView;
    this.thumbnail = thumbnail;
    this.loadingIndicator = loadingIndicator;
    this.placeholder = placeholder;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached block; it gets layout params only once the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so bind receives this layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.block_video, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in field order, and each failure reports the missing resource name. Any layout
   * change that removes or renames one of these six ids breaks here at bind time.
   */
  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    FrameLayout videoFrame = rootView.findViewById(R.id.video_frame);
    if (videoFrame == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.video_frame));
    }
    WebView webView = rootView.findViewById(R.id.web_view);
    if (webView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.web_view));
    }
    ImageView thumbnail = rootView.findViewById(R.id.thumbnail);
    if (thumbnail == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.thumbnail));
    }
    ProgressBar loadingIndicator = rootView.findViewById(R.id.loading_indicator);
    if (loadingIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading_indicator));
    }
    TextView placeholder = rootView.findViewById(R.id.placeholder);
    if (placeholder == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.placeholder));
    }
    TextView description = rootView.findViewById(R.id.description);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new VideoBinding((LinearLayout) rootView, videoFrame, webView, thumbnail, loadingIndicator, placeholder, description);
  }
}
