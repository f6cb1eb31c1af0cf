package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import feed.FeedViewModel;

/**
 * Base of the articles tab's binding. The content is an included list layout, and item holds the
 * tab's FeedViewModel.
 */
public abstract class TrackItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ListBinding contentArea;
    @Nullable
    protected FeedViewModel item;

    /**
     * contentArea comes from the included layout and is expected to be non-null.
     */
    protected TrackItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ListBinding contentArea
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentArea = contentArea;
    }
}
