package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_image_card layout (an article content block).
 */
public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView copyright;

  private ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout panel, @NonNull TextView title, @NonNull TextView description, @NonNull TextView copyright) {
    this.rootView = rootView;
    this.panel = panel;
    this.title = title;
    this.description = description;
    this.copyright = copyright;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.block_image_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // Lookups run in field order and the first missing id throws. The message names the resource
    // in package:id/entry form, for example ending in id/panel when the panel is absent.
    LinearLayout panel = rootView.findViewById(R.id.panel);
    if (panel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.panel));
    }
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView description = rootView.findViewById(R.id.description);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
    }
    TextView copyright = rootView.findViewById(R.id.copyright);
    if (copyright == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyright));
    }
    // The root must itself be a ConstraintLayout; any other root type fails at this cast.
    return new ImageCardBinding((ConstraintLayout) rootView, panel, title, description, copyright);
  }
}
