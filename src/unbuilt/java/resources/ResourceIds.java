package resources;

import com.ixvelia.illuscience.R;

/**
 * Holds a single resource id constant, the id of the container view.
 */
public abstract class ResourceIds {
    public static final int resourceId = R.id.container;
}
