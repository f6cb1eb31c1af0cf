/*
 * Holds typed references to the views of the block_gallery layout, so that code filling a gallery
 * block does not have to look each view up again. A caller either inflates the layout through one
 * of the inflate methods or hands an already inflated root to bind. Both paths end in bind, which
 * finds each of the seven child views by id and then builds the binding. Any view that is not
 * found stops binding with a NullPointerException naming its id, so the layout and these fields
 * have to change together.
 */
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
 * View binding of the block_gallery layout (an article content block).
 */
public final class BlockGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageVideoView image;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final View ellipsisStart;

  @NonNull
  public final TextView description;

  @NonNull
  public final View ellipsisEnd;

  @NonNull
  public final TextView copyright;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is
   * non-null once one exists.
   */
  private BlockGalleryBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageVideoView image, @NonNull TextView imageCount, @NonNull View ellipsisStart, @NonNull TextView description, @NonNull View ellipsisEnd, @NonNull TextView copyright) {
    this.rootView = rootView;
    this.title = title;
    this.image = image;
    this.imageCount = imageCount;
    this.ellipsisStart = ellipsisStart;
    this.description = description;
    this.ellipsisEnd = ellipsisEnd;
    this.copyright = copyright;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that the parent only supplies layout parameters;
    // the root is added by hand below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.block_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockGalleryBinding bind(@NonNull View rootView) {
    // Each view is looked up below the given root, so bind works on any inflated block_gallery
    // root, including one recycled by a list.
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    ImageVideoView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    TextView imageCount = rootView.findViewById(R.id.image_count);
    if (imageCount == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image_count));
    }
    View ellipsisStart = rootView.findViewById(R.id.ellipsis_start);
    if (ellipsisStart == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ellipsis_start));
    }
    // The description field reads the view whose id is text, not description, so this pairing has
    // to be kept when either name changes.
    TextView description = rootView.findViewById(R.id.text);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text));
    }
    View ellipsisEnd = rootView.findViewById(R.id.ellipsis_end);
    if (ellipsisEnd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ellipsis_end));
    }
    TextView copyright = rootView.findViewById(R.id.copyright);
    if (copyright == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyright));
    }
    // The cast requires the layout's root element to be a LinearLayout; any other root fails here
    // with a ClassCastException.
    return new BlockGalleryBinding((LinearLayout) rootView, title, image, imageCount, ellipsisStart, description, ellipsisEnd, copyright);
  }
}
