/*
 * Wraps a text block whose whole layout is a single TextView, so the root is the only view held
 * and bind looks nothing up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_text layout (an article content block).
 */
public final class TextBlockBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextBlockBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if asked, which keeps the block's own TextView as the
    // root passed to bind.
    View root = inflater.inflate(R.layout.block_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast throws ClassCastException if the root is not a TextView.
   */
  @NonNull
  public static TextBlockBinding bind(@NonNull View rootView) {
    return new TextBlockBinding((TextView) rootView);
  }
}
