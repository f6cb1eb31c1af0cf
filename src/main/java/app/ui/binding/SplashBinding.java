/*
 * Binds a SplashViewModel to the splash layout. The model is registered in slot 1, its prefetch
 * count field in slot 0 and its state field in slot 2. Each change sets one dirty bit, and
 * executeBindings reads only the values whose bits are set. From the state it animates the logo,
 * content frame, button and versionView into or out of view. The frame also receives the teaser
 * list and prefetch count through SplashBindingAdapters, and a button click calls startSplash on
 * the model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.bindingadapter.ViewBindingAdapter;
import callback.ArticleClickHandler;
import content.SplashBindingAdapters;
import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.ui.splash.SplashTheme;
import com.ixvelia.illuscience.ui.splash.SplashViewModel;

import java.util.List;

public class SplashBinding extends SplashBindingBase implements ArticleClickHandler.ClickListener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * With no id map, every view is found by its binding tag.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds = null;
  @NonNull
  private final RelativeLayout container;
  @NonNull
  private final FrameLayout frame;
  @NonNull
  private final Button button;
  @Nullable
  private final View.OnClickListener clickListener;

  public SplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has five entries, indices 0 to 4, one per bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }
  private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observable slots, 0 to 2, match onFieldChange. The ImageView at index 2 and the
    // TextView at index 3 go to the base constructor.
    super(bindingComponent, root, 3
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        );
    this.logoView.setTag(null);
    this.container = (RelativeLayout) bindings[0];
    this.container.setTag(null);
    this.frame = (FrameLayout) bindings[1];
    this.frame.setTag(null);
    this.button = (Button) bindings[4];
    this.button.setTag(null);
    this.versionView.setTag(null);
    setRootTag(root);
    // The source id 1 is not checked by onClick.
    this.clickListener = new ArticleClickHandler(this, 1);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is in every mask used by executeBindings, so a full pass rereads everything and also
        // reattaches the button listener, which nothing else does.
        mDirtyFlags = 0x8L;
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
          // The layout variable named viewModel is stored through setSplashModel; any other id
          // returns false.
          setSplashModel((SplashViewModel) variable);
      } else {
          variableSet = false;
      }
    return variableSet;
  }

  public void setSplashModel(@Nullable SplashViewModel SplashModel) {
    // After this, slot 1 listens to the new model only, and bit 0x2 then rereads the teaser list,
    // prefetch count and state.
    updateRegistration(1, SplashModel);
    this.viewModel = SplashModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangePrefetchCount((ObservableField<Integer>) object, fieldId);
      case 1 :
        return onChangeSplashModel((SplashViewModel) object, fieldId);
      case 2 :
        return onChangeState((ObservableField<SplashTheme>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePrefetchCount(ObservableField<Integer> PrefetchCount, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSplashModel(SplashViewModel SplashModel, int fieldId) {
    // Only a whole-model notification, field id 0, counts; any other field id from the model is
    // ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeState(ObservableField<SplashTheme> State, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the bits under the lock keeps changes that arrive mid-pass for the
      // next pass.
      mDirtyFlags = 0;
    }
    int prefetchCount = 0;
    boolean stateRetryShown = false;
    boolean stateMessageShown = false;
    boolean stateContentShown = false;
    int stateMessageResId = 0;
    SplashTheme state = null;
    List splashModelTeaserList = null;
    boolean stateLogoShown = false;
    ObservableField<Integer> splashModelPrefetchCount = null;
    SplashViewModel splashModel = viewModel;
    ObservableField<SplashTheme> splashModelState = null;

    if ((dirtyFlags & 0xf) != 0) {


        // 0xa is 0x8 | 0x2. Nothing here registers the teaser list, so it is reread only on a full
        // pass or a new model.
        if ((dirtyFlags & 0xa) != 0) {
                // read splashModel != null ? splashModel.TeaserList : null
                splashModelTeaserList = (splashModel != null) ? splashModel.getTeaserList() : null;
        }
        // 0xb adds 0x1, so a prefetch count change rereads just the count. A null model or field
        // leaves it at 0.
        if ((dirtyFlags & 0xb) != 0) {

                if (splashModel != null) {
                    // read splashModel.PrefetchCount
                    splashModelPrefetchCount = splashModel.getPrefetchCount();
                }
                updateRegistration(0, splashModelPrefetchCount);


                if (splashModelPrefetchCount != null) {
                    // read splashModel.PrefetchCount.get()
                    prefetchCount = ViewDataBinding.safeUnbox(splashModelPrefetchCount.get());
                }
        }
        // 0xe adds 0x4, so a state change rereads all five state properties together.
        if ((dirtyFlags & 0xe) != 0) {


                if (splashModel != null) {
                    // read splashModel.State
                    splashModelState = splashModel.getState();
                }
                updateRegistration(2, splashModelState);


                if (splashModelState != null) {
                    // read splashModel.State.get()
                    state = splashModelState.get();
                }


                // With no state, every flag stays false and the theme id stays 0. The views below
                // still receive these defaults, except that a 0 id sets no text.
                if (state != null) {
                    // read splashModel.State.get().messageShown
                    stateMessageShown = state.getMessageShown();
                    // read splashModel.State.get().retryShown
                    stateRetryShown = state.getRetryShown();
                    // read splashModel.State.get().logoShown
                    stateLogoShown = state.getLogoShown();
                    // read splashModel.State.get().messageResId
                    stateMessageResId = state.getMessageResId();
                    // read splashModel.State.get().contentShown
                    stateContentShown = state.getContentShown();
                }
        }
    }
    if ((dirtyFlags & 0xe) != 0) {

        // Visibility is animated rather than set, and with no state every call receives false.
        ViewBindingAdapter.animateVisibility(this.logoView, stateLogoShown);
        ViewBindingAdapter.animateVisibility(this.frame, stateContentShown);
        ViewBindingAdapter.animateVisibility(this.button, stateRetryShown);
        // setText with an int is a string resource lookup, so messageResId must be a valid string
        // resource id; 0 (no state) leaves the text as it is.
        if (stateMessageResId != 0) {
            this.versionView.setText(stateMessageResId);
        }
        ViewBindingAdapter.animateVisibility(this.versionView, stateMessageShown);
    }
    if ((dirtyFlags & 0xa) != 0) {

        // The teasers and the prefetch count both go to the frame, each under its own mask, so one
        // can change without resending the other.
        SplashBindingAdapters.setTeasers(this.frame, splashModelTeaserList);
    }
    if ((dirtyFlags & 0xb) != 0) {

        SplashBindingAdapters.setPrefetch(this.frame, prefetchCount);
    }
    if ((dirtyFlags & 0x8) != 0) {

        this.button.setOnClickListener(clickListener);
    }
  }
    /**
     * Copies the model to a local so it cannot turn null between the check and startSplash. The
     * source id and the view are ignored.
     */
    @Override
    public final void onClick(int source, View callbackArg_0) {
        // localize variables for thread safety
        SplashViewModel splashModel = viewModel;
        boolean splashModelJavaLangObjectNull = false;



        splashModelJavaLangObjectNull = (splashModel) != (null);
        if (splashModelJavaLangObjectNull) {


            // With no model the click does nothing.
            splashModel.startSplash();
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
