/*
 * Holds the five views of a header layout as public final fields, so callers can reach them
 * without lookups. A concrete subclass finds the views and hands them to the constructor once, and
 * the references never change after that.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.view.View rootView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;

    protected AbstractHeaderBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , android.view.View rootView
        , android.widget.ImageView imageView
        , androidx.constraintlayout.widget.ConstraintLayout layout
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        ) {
        // The base constructor has to run first. The fields are then set straight from the
        // arguments with no null check, so the subclass must pass views that exist in its layout.
        super(bindingComponent, root, localFieldCount);
        this.rootView = rootView;
        this.imageView = imageView;
        this.layout = layout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
