/*
 * Base for the icon-label binding: it exposes iconView publicly and holds the SearchCategory that
 * the subclass reads when it rebinds.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.article.SearchCategory;

public abstract class IconLabelBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView iconView;
    // variables
    @Nullable
    protected SearchCategory item;

    protected IconLabelBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , android.widget.ImageView iconView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }
    /**
     * IconLabelBinding's version stores the category, marks it dirty and requests a rebind.
     */
    public abstract void setIcon(@Nullable SearchCategory item);
}
