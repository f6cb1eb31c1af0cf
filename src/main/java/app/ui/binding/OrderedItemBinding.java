/*
 * Holds the three text views of one ordered-list item: its marker text, title and description.
 * inflate creates the layout and passes its root to bind. bind looks each view up by id and stops
 * at the first one missing, so no binding ever has an absent view.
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
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_ordered_item layout (an article content block).
 */
public final class OrderedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ordered;

  @NonNull
  public final TextView bulletTitle;

  @NonNull
  public final TextView bulletDescription;

  private OrderedItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ordered, @NonNull TextView bulletTitle, @NonNull TextView bulletDescription) {
    this.rootView = rootView;
    this.ordered = ordered;
    this.bulletTitle = bulletTitle;
    this.bulletDescription = bulletDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the returned root is detached and has no layout params from a
   * container.
   */
  @NonNull
  public static OrderedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching is requested, so the root handed to bind is always
    // this item's own view.
    View root = inflater.inflate(R.layout.block_ordered_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are checked in declaration order. A missing one throws with its resource name, which
   * makes layout edits that break an id fail right here.
   */
  @NonNull
  public static OrderedItemBinding bind(@NonNull View rootView) {
    TextView ordered = rootView.findViewById(R.id.ordered);
    if (ordered == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ordered));
    }
    TextView bulletTitle = rootView.findViewById(R.id.bullet_title);
    if (bulletTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bullet_title));
    }
    TextView bulletDescription = rootView.findViewById(R.id.bullet_description);
    if (bulletDescription == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bullet_description));
    }
    // The layout's root must be a LinearLayout, or this cast throws.
    return new OrderedItemBinding((LinearLayout) rootView, ordered, bulletTitle, bulletDescription);
  }
}
