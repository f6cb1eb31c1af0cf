package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ixvelia.core.widgets.view.ImageVideoView;
import com.ixvelia.illuscience.R;

/**
 * View binding of the block_card layout (an article content block).
 */
public final class CardBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView body;

  @NonNull
  public final FrameLayout imageFrame;

  /**
   * This field is typed as ImageVideoView, so the layout's view with this id must be that class or
   * a subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageVideoView image;

  @NonNull
  public final RelativeLayout points;

  @NonNull
  public final TextView copyrightLead;

  @NonNull
  public final RecyclerView pointList;

  private CardBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView body, @NonNull FrameLayout imageFrame, @NonNull ImageVideoView image, @NonNull RelativeLayout points, @NonNull TextView copyrightLead, @NonNull RecyclerView pointList) {
    this.rootView = rootView;
    this.title = title;
    this.body = body;
    this.imageFrame = imageFrame;
    this.image = image;
    this.points = points;
    this.copyrightLead = copyrightLead;
    this.pointList = pointList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it generate layout params for the root. An
    // attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.block_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView body = rootView.findViewById(R.id.body);
    if (body == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.body));
    }
    FrameLayout imageFrame = rootView.findViewById(R.id.image_frame);
    if (imageFrame == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image_frame));
    }
    // Each lookup searches the root and all its descendants, so a view nested anywhere in
    // block_card is found. getResourceName turns the id into its resource name for the error text.
    ImageVideoView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    RelativeLayout points = rootView.findViewById(R.id.points);
    if (points == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.points));
    }
    TextView copyrightLead = rootView.findViewById(R.id.copyright_lead);
    if (copyrightLead == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyright_lead));
    }
    RecyclerView pointList = rootView.findViewById(R.id.point_list);
    if (pointList == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.point_list));
    }
    // This is reached only when all seven lookups have succeeded. The cast requires the root of
    // block_card to be a LinearLayout.
    return new CardBinding((LinearLayout) rootView, title, body, imageFrame, image, points, copyrightLead, pointList);
  }
}
