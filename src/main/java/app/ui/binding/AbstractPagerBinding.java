package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.ui.gallery.GalleryModel;

/**
 * The base for a gallery pager; the GalleryModel is held in the pagerAdapter field.
 */
public abstract class AbstractPagerBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.viewpager.widget.ViewPager pager;
    // variables
    @Nullable
    protected GalleryModel pagerAdapter;

    protected AbstractPagerBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , androidx.viewpager.widget.ViewPager pager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.pager = pager;
    }
}
