/*
 * Inflates or wraps the block_point_item layout: a LinearLayout root holding the number, title and
 * description text views. Both inflate overloads pass through bind, which finds each child by id,
 * fails on the first missing one, and casts the root.
 */
package databinding;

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
 * View binding of the block_point_item layout (an article content block).
 */
public final class PointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  private PointItemBinding(@NonNull LinearLayout rootView, @NonNull TextView number, @NonNull TextView title, @NonNull TextView description) {
    this.rootView = rootView;
    this.number = number;
    this.title = title;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params only; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.block_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointItemBinding bind(@NonNull View rootView) {
    // Checked in order number, title, description. The thrown message names the first missing id
    // as package:id/entry.
    TextView number = rootView.findViewById(R.id.number);
    if (number == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.number));
    }
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView description = rootView.findViewById(R.id.description);
    if (description == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.description));
    }
    // The root must be a LinearLayout; any other root type fails at this cast.
    return new PointItemBinding((LinearLayout) rootView, number, title, description);
  }
}
