package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.core.widgets.view.ImageVideoView;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_image_caption layout (an article content block).
 */
public final class ImageCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageVideoView image;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView copyright;

  private ImageCaptionBinding(@NonNull LinearLayout rootView, @NonNull ImageVideoView image, @NonNull TextView description, @NonNull TextView copyright) {
    this.rootView = rootView;
    this.image = image;
    this.description = description;
    this.copyright = copyright;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached block with no parent layout params; the caller is responsible for adding it
   * to a container.
   */
  @NonNull
  public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind gets this layout's root; attaching here would make
    // inflate return the parent instead.
    View root = inflater.inflate(R.layout.block_image_caption, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast with a NullPointerException naming the first missing id, so a renamed or removed
   * view shows up at bind time.
   */
  @NonNull
  public static ImageCaptionBinding bind(@NonNull View rootView) {
    ImageVideoView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    TextView description = rootView.findViewById(R.id.description);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
    }
    TextView copyright = rootView.findViewById(R.id.copyright);
    if (copyright == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyright));
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new ImageCaptionBinding((LinearLayout) rootView, image, description, copyright);
  }
}
