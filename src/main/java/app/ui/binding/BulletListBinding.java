/*
 * Looks up the five child views of a bullet-list block once and keeps them as fields, so callers
 * reach them without searching again. inflate builds the layout and hands its root to bind. bind
 * finds each child by id, stops at the first one that is absent, and wraps the children together
 * with the root.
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
 * View binding of the block_bullet_list layout (an article content block).
 */
public final class BulletListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageVideoView image;

  @NonNull
  public final TextView copyrightLead;

  @NonNull
  public final LinearLayout bulletContainer;

  private BulletListBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView body, @NonNull ImageVideoView image, @NonNull TextView copyrightLead, @NonNull LinearLayout bulletContainer) {
    this.rootView = rootView;
    this.title = title;
    this.body = body;
    this.image = image;
    this.copyrightLead = copyrightLead;
    this.bulletContainer = bulletContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static BulletListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand below means bind always receives the block's own
    // root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.block_bullet_list, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The children are checked in order, and the first missing one throws, naming its resource id. A
   * layout edit that drops or renames a view therefore fails here, not at first use.
   */
  @NonNull
  public static BulletListBinding bind(@NonNull View rootView) {
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView body = rootView.findViewById(R.id.body);
    if (body == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.body));
    }
    ImageVideoView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    TextView copyrightLead = rootView.findViewById(R.id.copyright_lead);
    if (copyrightLead == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyright_lead));
    }
    LinearLayout bulletContainer = rootView.findViewById(R.id.bullet_container);
    if (bulletContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bullet_container));
    }
    // The root itself must be a LinearLayout; any other root type makes this cast throw
    // ClassCastException.
    return new BulletListBinding((LinearLayout) rootView, title, body, image, copyrightLead, bulletContainer);
  }
}
