package resources;

/**
 * Holds a single resource id constant; its numeric value is used as given.
 */
public abstract class ResourceIds {
    public static final int resourceId = 2131362012;
}
