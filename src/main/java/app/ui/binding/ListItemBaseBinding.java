package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.feed.FeedViewModel;

/**
 * Base of the audio tab's binding. The content comes from the included list layout, and mModel
 * holds the tab's FeedViewModel.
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
