/*
 * Base binding for the onboarding screen that keeps its tab strip and its view pager. Its static
 * inflate helpers create the concrete binding for the onboarding_activity layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvelia.illuscience.R;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected TabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Inflates with the default data binding component.
   */
  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument form with the default component, so any binding adapters
    // registered there apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root to its
    // hierarchy. The cast holds only when this layout maps to a TabsBinding subclass.
    return (TabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.onboarding_activity, null, false, component);
  }
}
