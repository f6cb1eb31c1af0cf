/*
 * Binds an AudioPlayerViewModel to the player layout. Each observable the model exposes is
 * registered in one of slots 0 to 7 and the model itself in slot 8. A reported change sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits, reads
 * only the values whose bits are set, and pushes them to the matching views, so an update to one
 * field touches only its own views. A new model or invalidateAll sets bits that the steps test,
 * forcing a wide pass. titleText gets a handler built with this binding as its listener, and
 * onClick toggles the model's favorite state.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.article.Image;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bindingadapter.ViewBindingAdapter;
import callback.ArticleClickHandler;
import app.feed2.ViewBindings;
import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.ui.audio.AudioPlayerViewModel;
import com.ixvelia.illuscience.R;

public class AudioPlayerBinding extends AudioPlayerBaseBinding implements ArticleClickHandler.ClickListener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Views that carry an id but no binding tag are placed by id: controls_layout at index 18 and
    // anchor at index 19 of the array that mapBindings fills.
    viewsWithIds.put(com.ixvelia.illuscience.R.id.controls_layout, 18);
    viewsWithIds.put(com.ixvelia.illuscience.R.id.anchor, 19);
  }
  @NonNull
  private final FrameLayout root;
  @NonNull
  private final ConstraintLayout controlsLayout;
  @NonNull
  private final ImageView artworkView;
  @NonNull
  private final TextView titleView;
  @Nullable
  private final View.OnClickListener clickListener;

  public AudioPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 20-entry array, indices 0 to 19, with the
    // tagged views and the two ids above. The private constructor then casts each entry to its
    // view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewsWithIds));
  }
  private AudioPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Nine observable slots, 0 to 8, match the cases in onFieldChange. Index 19 becomes controls
    // and index 18 becomes separator, as listed here; indices 0, 1, 3 and 7 are kept as private
    // fields below instead.
    super(bindingComponent, root, 9
        , (LinearLayout) bindings[19]
        , (TextView) bindings[12]
        , (TextView) bindings[10]
        , (View) bindings[4]
        , (TextView) bindings[6]
        , (View) bindings[18]
        , (Button) bindings[14]
        , (Button) bindings[16]
        , (ImageView) bindings[2]
        , (Button) bindings[17]
        , (Button) bindings[15]
        , (Button) bindings[13]
        , (ProgressBar) bindings[5]
        , (SeekBar) bindings[11]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        );
    // Clearing each view's tag removes the marker that mapBindings used to locate it. controls and
    // separator were found by id and are not cleared.
    this.currentTime.setTag(null);
    this.totalTime.setTag(null);
    this.divider.setTag(null);
    this.titleText.setTag(null);
    this.previousButton.setTag(null);
    this.playButton.setTag(null);
    this.artwork.setTag(null);
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    this.controlsLayout = (ConstraintLayout) bindings[1];
    this.controlsLayout.setTag(null);
    this.artworkView = (ImageView) bindings[3];
    this.artworkView.setTag(null);
    this.titleView = (TextView) bindings[7];
    this.titleView.setTag(null);
    this.nextButton.setTag(null);
    this.shuffleButton.setTag(null);
    this.repeatButton.setTag(null);
    this.progressBar.setTag(null);
    this.seekBar.setTag(null);
    this.artistText.setTag(null);
    this.albumText.setTag(null);
    setRootTag(root);
    // The source id 1 is not checked by onClick, which toggles the favorite state for any click.
    this.clickListener = new ArticleClickHandler(this, 1);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1000 is part of every mask tested in executeBindings, so one pass rereads every
        // value. That includes the titleText click listener, which no other bit updates.
        mDirtyFlags = 0x1000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
          setViewModel((AudioPlayerViewModel) variable);
      } else {
          variableSet = false;
      }
    return variableSet;
  }

  public void setViewModel(@Nullable AudioPlayerViewModel viewModel) {
    // Registering the model in slot 8 drops the listener on any previous model, so notifications
    // from an old model stop arriving here.
    updateRegistration(8, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x100 is in every mask except the one for the titleText listener, so a new model
      // refreshes all values. A null model leaves defaults such as 0, false and null.
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeElapsedObservable((ObservableField<Integer>) object, fieldId);
      case 1 :
        return onChangeTotalObservable((ObservableField<Integer>) object, fieldId);
      case 2 :
        return onChangeTitleObservable((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeIsLoadingObservable((ObservableField<Boolean>) object, fieldId);
      case 4 :
        return onChangeMaxPlayerVisibleObservable((ObservableField<Boolean>) object, fieldId);
      case 5 :
        return onChangeRemainingObservable((ObservableField<Integer>) object, fieldId);
      case 6 :
        return onChangeIconObservable((ObservableField<Integer>) object, fieldId);
      case 7 :
        return onChangeArtworkObservable((ObservableField<Image>) object, fieldId);
      case 8 :
        return onChangeViewModelFlags((AudioPlayerViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeElapsedObservable(ObservableField<Integer> ElapsedObservable, int fieldId) {
    // Observable fields report a value change with field id 0. Any other id is ignored and
    // requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTotalObservable(ObservableField<Integer> TotalObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTitleObservable(ObservableField<String> TitleObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIsLoadingObservable(ObservableField<Boolean> IsLoadingObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMaxPlayerVisibleObservable(ObservableField<Boolean> MaxPlayerVisibleObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRemainingObservable(ObservableField<Integer> RemainingObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIconObservable(ObservableField<Integer> IconObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeArtworkObservable(ObservableField<Image> ArtworkObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * fieldId 0 means the whole model changed and sets 0x100, which refreshes everything. Ids 6, 1
   * and 5 set 0x200, 0x400 and 0x800, whose masks in executeBindings reread getFavoriteLabelResId,
   * isArticleInFavorites and isFavorite respectively, so each rereads only its own getter.
   */
  private boolean onChangeViewModelFlags(AudioPlayerViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    else if (fieldId == 6) {
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    else if (fieldId == 1) {
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    else if (fieldId == 5) {
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that lands during this pass sets fresh
      // bits and schedules another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AudioPlayerViewModel viewModel = this.mViewModel;
    boolean favorite = false;
    int favoriteLabelResId = 0;
    boolean articleInFavorites = false;
    View.OnClickListener viewModelControlClickListener = null;
    View.OnClickListener viewModelClickListener = null;
    View.OnClickListener viewModelMiniPlayerClickListener = null;
    int elapsed = 0;
    int remaining = 0;
    String currentTimeText = null;
    String totalTimeText = null;
    String titleObservableGet = null;
    boolean isLoading = false;
    boolean notLoading = false;
    boolean maxPlayerVisible = false;
    Drawable secondaryIconDrawable = null;
    Image artworkObservableGet = null;

    // 0x1fff covers all thirteen bits. The reads below run only if at least one is set; otherwise
    // every local keeps its default.
    if ((dirtyFlags & 0x1fffL) != 0) {

        if ((dirtyFlags & 0x1900L) != 0 && viewModel != null) {
            // read viewModel.favorite
            favorite = viewModel.isFavorite();
        }
        // The three listeners are reread only on 0x1100, that is a new or wholly changed model or
        // a full pass. With a null model the views get null listeners, which clears them.
        if ((dirtyFlags & 0x1100L) != 0 && viewModel != null) {
            viewModelControlClickListener = viewModel.getControlClickListener();
            viewModelClickListener = viewModel.getArticleClickListener();
            viewModelMiniPlayerClickListener = viewModel.getMiniPlayerClickListener();
        }
        // The seek bar max comes from getDuration in slot 0 and its progress from getPlayProgress
        // in slot 5. Both are re-registered and reread together, so a change to either refreshes
        // both.
        if ((dirtyFlags & 0x1121L) != 0) {
            ObservableField<Integer> elapsedObservable = null;
            ObservableField<Integer> remainingObservable = null;
            if (viewModel != null) {
                elapsedObservable = viewModel.getDuration();
                remainingObservable = viewModel.getPlayProgress();
            }
            // Re-registering keeps slots 0 and 5 pointing at the current model's fields. Passing
            // null, when there is no model, unregisters the slot.
            updateRegistration(0, elapsedObservable);
            updateRegistration(5, remainingObservable);

            Integer elapsedObservableGet = elapsedObservable != null ? elapsedObservable.get() : null;
            Integer remainingObservableGet = remainingObservable != null ? remainingObservable.get() : null;
            elapsed = ViewDataBinding.safeUnbox(elapsedObservableGet);
            remaining = ViewDataBinding.safeUnbox(remainingObservableGet);

            // currentTimeText depends only on the getDuration value. A slot 5 change alone leaves
            // it unformatted, and the matching write below is skipped by the same mask.
            if ((dirtyFlags & 0x1101L) != 0) {
                // formatted from minutes and seconds
                String format = currentTime.getResources().getString(R.string.time_format);
                // Example: 125 gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, both passed as
                // arguments to time_format.
                currentTimeText = String.format(format, elapsed / 60, elapsed % 60);
            }
        }
        if ((dirtyFlags & 0x1300L) != 0 && viewModel != null) {
            // read viewModel.favoriteLabelResId
            favoriteLabelResId = viewModel.getFavoriteLabelResId();
        }
        // The total text comes from getProgress, registered in slot 1. Example: 3600 formats with
        // 60 and 0, since only minutes and seconds are passed.
        if ((dirtyFlags & 0x1102L) != 0) {
            ObservableField<Integer> totalObservable = null;
            if (viewModel != null) {
                totalObservable = viewModel.getProgress();
            }
            updateRegistration(1, totalObservable);

            int total = ViewDataBinding.safeUnbox(totalObservable != null ? totalObservable.get() : null);
            // formatted from minutes and seconds
            String format = totalTime.getResources().getString(R.string.time_format);
            totalTimeText = String.format(format, total / 60, total % 60);
        }
        if ((dirtyFlags & 0x1104L) != 0) {
            ObservableField<String> titleObservable = null;
            if (viewModel != null) {
                titleObservable = viewModel.getTitle();
            }
            updateRegistration(2, titleObservable);

            if (titleObservable != null) {
                titleObservableGet = titleObservable.get();
            }
        }
        if ((dirtyFlags & 0x1500L) != 0 && viewModel != null) {
            // read viewModel.articleInFavorites
            articleInFavorites = viewModel.isArticleInFavorites();
        }
        // The loading flag comes from slot 3, and notLoading is its negation. The divider and
        // progressBar therefore always receive opposite values in the same pass.
        if ((dirtyFlags & 0x1108L) != 0) {
            ObservableField<Boolean> isLoadingObservable = null;
            if (viewModel != null) {
                isLoadingObservable = viewModel.getLoading();
            }
            updateRegistration(3, isLoadingObservable);

            isLoading = ViewDataBinding.safeUnbox(isLoadingObservable != null ? isLoadingObservable.get() : null);
            notLoading = ViewDataBinding.safeUnbox(!isLoading);
        }
        if ((dirtyFlags & 0x1110L) != 0) {
            ObservableField<Boolean> maxPlayerVisibleObservable = null;
            if (viewModel != null) {
                maxPlayerVisibleObservable = viewModel.getMaxPlayerVisible();
            }
            updateRegistration(4, maxPlayerVisibleObservable);

            maxPlayerVisible = ViewDataBinding.safeUnbox(maxPlayerVisibleObservable != null ? maxPlayerVisibleObservable.get() : null);
        }
        if ((dirtyFlags & 0x1140L) != 0) {
            ObservableField<Integer> secondaryIconObservable = null;
            if (viewModel != null) {
                secondaryIconObservable = viewModel.getSecondaryIcon();
            }
            updateRegistration(6, secondaryIconObservable);

            int secondaryIcon = ViewDataBinding.safeUnbox(secondaryIconObservable != null ? secondaryIconObservable.get() : null);
            // secondaryIcon must be a real drawable resource id. The default value of 0 is not
            // one, so it clears the background.
            secondaryIconDrawable = secondaryIcon != 0 ? getRoot().getContext().getResources().getDrawable(secondaryIcon) : null;
        }
        // The artwork image comes from getSubtitle in slot 7 and is handed to loadImage; it is
        // null when the model or the field is missing.
        if ((dirtyFlags & 0x1180L) != 0) {
            ObservableField<Image> artworkObservable = null;
            if (viewModel != null) {
                artworkObservable = viewModel.getSubtitle();
            }
            updateRegistration(7, artworkObservable);

            if (artworkObservable != null) {
                artworkObservableGet = artworkObservable.get();
            }
        }
    }
    if ((dirtyFlags & 0x1101L) != 0) {
        TextViewBindingAdapter.setText(this.currentTime, currentTimeText);
    }
    if ((dirtyFlags & 0x1102L) != 0) {
        TextViewBindingAdapter.setText(this.totalTime, totalTimeText);
    }
    if ((dirtyFlags & 0x1108L) != 0) {
        ViewBindings.setInvisible(this.divider, notLoading);
        ViewBindings.setInvisible(this.progressBar, isLoading);
    }
    if ((dirtyFlags & 0x1000L) != 0) {
        // Only a full pass sets this listener. The handler is created once per binding and does
        // not depend on the model.
        this.titleText.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x1300L) != 0 && favoriteLabelResId != 0) {
        // Mask 0x1300 means a new model or a changed label id, so the resource is looked up again;
        // with no model the id is 0 and the label is left as it is.
        this.titleText.setText(favoriteLabelResId);
    }
    if ((dirtyFlags & 0x1500L) != 0) {
        ViewBindings.toggleGone(this.titleText, articleInFavorites);
    }
    if ((dirtyFlags & 0x1900L) != 0) {
        this.titleText.setSelected(favorite);
    }
    // The transport buttons and artistText share the single control listener. artworkView gets the
    // mini-player listener and titleView the article listener.
    if ((dirtyFlags & 0x1100L) != 0) {
        this.previousButton.setOnClickListener(viewModelControlClickListener);
        this.playButton.setOnClickListener(viewModelControlClickListener);
        this.artworkView.setOnClickListener(viewModelMiniPlayerClickListener);
        this.titleView.setOnClickListener(viewModelClickListener);
        this.nextButton.setOnClickListener(viewModelControlClickListener);
        this.shuffleButton.setOnClickListener(viewModelControlClickListener);
        this.repeatButton.setOnClickListener(viewModelControlClickListener);
        this.artistText.setOnClickListener(viewModelControlClickListener);
    }
    if ((dirtyFlags & 0x1180L) != 0) {
        ViewBindingAdapter.loadImage(this.artwork, artworkObservableGet);
    }
    if ((dirtyFlags & 0x1110L) != 0) {
        ViewBindingAdapter.setVisible(this.controlsLayout, maxPlayerVisible);
    }
    if ((dirtyFlags & 0x1140L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.shuffleButton, secondaryIconDrawable);
    }
    if ((dirtyFlags & 0x1121L) != 0) {
        // Max is set before progress because SeekBar clamps progress to the current max. The
        // reverse order could cut the new position to the old limit.
        this.seekBar.setMax(elapsed);
        SeekBarBindingAdapter.setProgress(this.seekBar, remaining);
    }
    if ((dirtyFlags & 0x1104L) != 0) {
        // albumText, not titleText, shows the slot 2 title; titleText holds the favorite label set
        // above.
        TextViewBindingAdapter.setText(this.albumText, titleObservableGet);
    }
  }
    /**
     * Reads the model once into a local so a concurrent setViewModel cannot make it null between
     * the check and the call. Both arguments are ignored, and with no model the click does
     * nothing.
     */
    @Override
    public final void onClick(int source, View callbackArg_0) {
        // localize variables for thread safety
        AudioPlayerViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.toggleFavorite();
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
