/*
 * Wraps the root of the block_parallax_gallery layout, either freshly inflated or already in
 * place. Both inflate overloads end in bind, which only casts the root to LinearLayout. The layout
 * offers no child views by id, so the binding holds nothing but the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_parallax_gallery layout (an article content block).
 */
public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GalleryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root that parent's layout params without attaching
    // it. Adding it afterwards means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.block_parallax_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    return new GalleryBinding((LinearLayout) rootView);
  }
}
