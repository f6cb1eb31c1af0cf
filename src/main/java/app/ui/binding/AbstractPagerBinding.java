package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.ui.gallery.GalleryPresenter;

/**
 * The base for a gallery pager; the GalleryPresenter is held in the pagerAdapter field.
 */
public abstract class AbstractPagerBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.viewpager.widget.ViewPager pager;
    // variables
    @Nullable
    protected GalleryPresenter pagerAdapter;

    protected AbstractPagerBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , androidx.viewpager.widget.ViewPager pager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.pager = pager;
    }
}
