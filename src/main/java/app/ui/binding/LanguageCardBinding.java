/*
 * Base for one language card: it exposes the icon view and keeps the item that setItem stores, and
 * the subclass pushes that item into the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import listitem.LanguageItemViewModel;

@SuppressWarnings("unused")
public abstract class LanguageCardBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView icon;
    protected LanguageItemViewModel item;

    protected LanguageCardBinding(final Object bindingComponent, final View root, final int localFieldCount,
                                  final ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }

    public abstract void setItem(LanguageItemViewModel item);
}
