/*
 * Holds the player controls layout's guideline, action button and loading bar as final references
 * passed in by a subclass constructor. It also declares a nullable AudioPlayerViewModel field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.ui.audio.AudioPlayerViewModel;

public abstract class PlayerControlsBaseBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ProgressBar loadingBar;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass does.
     */
    @Nullable
    protected AudioPlayerViewModel viewModel;

    protected PlayerControlsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        Guideline guideline, Button actionButton, ProgressBar loadingBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.actionButton = actionButton;
        this.loadingBar = loadingBar;
    }
}
