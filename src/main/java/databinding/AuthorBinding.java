/*
 * Holds typed references to the body and author text views of an inflated quote block, so callers
 * reach them without lookups of their own. Both inflate methods end in bind. bind finds each view
 * by id under the given root and fails at once if one is missing.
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
 * View binding of the block_quote layout (an article content block).
 */
public final class AuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView author;

  private AuthorBinding(@NonNull LinearLayout rootView, @NonNull TextView body, @NonNull TextView author) {
    this.rootView = rootView;
    this.body = body;
    this.author = author;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params for the
    // root. The root is added afterwards only when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.block_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorBinding bind(@NonNull View rootView) {
    TextView body = rootView.findViewById(R.id.body);
    if (body == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.body));
    }
    TextView author = rootView.findViewById(R.id.author);
    if (author == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.author));
    }
    // The cast assumes that the layout's root is a LinearLayout; any other root throws a
    // ClassCastException here.
    return new AuthorBinding((LinearLayout) rootView, body, author);
  }
}
