package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.feed.FeedViewModel;

/**
 * Base for list rows. The content comes from the included list layout, and item holds the row's
 * ListItemViewModel.
 */
public abstract class ListItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ListBinding contentArea;
    @Nullable
    protected FeedViewModel mModel;

    /**
     * contentArea must be built from the included layout's root view.
     */
    protected ListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ListBinding contentArea
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentArea = contentArea;
    }
}
