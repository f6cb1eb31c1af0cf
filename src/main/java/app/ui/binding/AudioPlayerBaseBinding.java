/*
 * Holds typed references to the audio player layout's views as public final fields, plus the
 * nullable view model the layout is bound to. A concrete subclass locates each view in the
 * inflated layout and passes it to the constructor. It is also the subclass that assigns
 * mViewModel; getViewModel only reads it back.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvelia.illuscience.ui.audio.AudioPlayerViewModel;

public abstract class AudioPlayerBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout controls;
    @NonNull
    public final TextView currentTime;
    @NonNull
    public final TextView totalTime;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View separator;
    @NonNull
    public final Button previousButton;
    @NonNull
    public final Button playButton;
    @NonNull
    public final ImageView artwork;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final Button shuffleButton;
    @NonNull
    public final Button repeatButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView albumText;
    /**
     * Null until a subclass assigns a model. The setter accepts null, so readers must check before
     * use.
     */
    @Nullable
    protected AudioPlayerViewModel mViewModel;

    protected AudioPlayerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LinearLayout controls, TextView currentTime, TextView totalTime, View divider, TextView titleText, View separator, Button previousButton, Button playButton, ImageView artwork, Button nextButton, Button shuffleButton, Button repeatButton, ProgressBar progressBar, SeekBar seekBar, TextView artistText, TextView albumText
    ) {
        // The binding component, root view and number of observable slots go to ViewDataBinding,
        // which uses the count to size its per-slot listener registrations.
        super(_bindingComponent, _root, _localFieldCount);
        this.controls = controls;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
        this.divider = divider;
        this.titleText = titleText;
        this.separator = separator;
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.artwork = artwork;
        this.nextButton = nextButton;
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.artistText = artistText;
        this.albumText = albumText;
    }

    /**
     * Returns the model last stored by the subclass, or null if none has been set.
     */
    @Nullable
    public AudioPlayerViewModel getViewModel() {
        return mViewModel;
    }
}
