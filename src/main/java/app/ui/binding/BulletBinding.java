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
 * View binding of the block_bullet layout (an article content block).
 */
public final class BulletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageVideoView listImage;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final TextView listDescription;

  /**
   * The constructor is private, so an instance exists only after bind has found all four views.
   */
  private BulletBinding(@NonNull LinearLayout rootView, @NonNull ImageVideoView listImage, @NonNull TextView copyright, @NonNull TextView listTitle, @NonNull TextView listDescription) {
    this.rootView = rootView;
    this.listImage = listImage;
    this.copyright = copyright;
    this.listTitle = listTitle;
    this.listDescription = listDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because inflation never attaches; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.block_bullet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletBinding bind(@NonNull View rootView) {
    // This id is camel case, unlike the snake-case ids of the other three views, and it must match
    // the layout's id exactly.
    ImageVideoView listImage = rootView.findViewById(R.id.listImage);
    if (listImage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.listImage));
    }
    TextView copyright = rootView.findViewById(R.id.copyright);
    if (copyright == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyright));
    }
    TextView listTitle = rootView.findViewById(R.id.list_title);
    if (listTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.list_title));
    }
    TextView listDescription = rootView.findViewById(R.id.list_description);
    if (listDescription == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.list_description));
    }
    // The cast requires the layout's root element to be a LinearLayout, otherwise a
    // ClassCastException is thrown here.
    return new BulletBinding((LinearLayout) rootView, listImage, copyright, listTitle, listDescription);
  }
}
