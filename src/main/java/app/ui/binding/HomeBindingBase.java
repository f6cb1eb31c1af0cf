/*
 * Holds the home screen's views as fields, all assigned once in the constructor. It leaves binding
 * logic and the handling of the view model to a subclass, which passes the views in together with
 * its count of observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvelia.illuscience.ui.home.HomeViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Base of the home layout's binding (home_activity, bound by HomeBinding): the tab pager inside the
 * pull-to-refresh layout, the tabs, the menu button and the containers of the audio player and
 * the menu.
 */
public abstract class HomeBindingBase extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout audioPlayerContainer;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final FrameLayout menuContainer;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Kept here for the subclass to set and read; it may be null, and no code here writes it.
     */
    @Nullable
    protected HomeViewModel viewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sizes its table of observed slots. The
     * view arguments are stored as given, unchecked.
     */
    protected HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout, FrameLayout audioPlayerContainer, ImageView actionImage,
            FrameLayout menuContainer, ViewPager viewPager, SwipeRefreshLayout refreshLayout,
            TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.audioPlayerContainer = audioPlayerContainer;
        this.actionImage = actionImage;
        this.menuContainer = menuContainer;
        this.viewPager = viewPager;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
    }
}
