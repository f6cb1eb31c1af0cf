/*
 * Wraps the block_number_badge layout, whose root is a single TextView. Both inflate overloads end
 * in bind, which only casts that root. There is no child lookup, so getRoot is the text view
 * callers write the badge into.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_number_badge layout (an article content block).
 */
public final class NumberBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private NumberBadgeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_number_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBadgeBinding bind(@NonNull View rootView) {
    // A root of any type other than TextView fails at this cast.
    return new NumberBadgeBinding((TextView) rootView);
  }
}
