/*
 * Binds the search screen to a SearchViewModel. Six observable fields of the view model drive the
 * query hint, the query text, the title text, the search icon's image level and the animated
 * visibility of two containers. Four plain getters supply the back and search click listeners and
 * the editor action listener and handler. Each field sits in its own observer slot, 0 to 5, with
 * the view model in slot 6, and each slot has one dirty bit; 0x80 means a full invalidation.
 * Callbacks only set bits, and executeBindings reads and applies just the parts whose bits are
 * set, so a new field needs a new slot, bit, mask and handler together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;
import com.ixvelia.illuscience.ui.search.SearchViewModel;
import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bindingadapter.ViewBindingAdapter;
import editor.EditorActionHandler;

public class SearchActivityBinding extends AbstractSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 11 hold views known by id only; they are handed to the base class, but their tags
     * are not cleared because they carry no binding.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.search_top_bar, 7);
        sViewsWithIds.put(R.id.logo_title, 8);
        sViewsWithIds.put(R.id.myapp_title, 9);
        sViewsWithIds.put(R.id.app_bar_layout, 10);
        sViewsWithIds.put(R.id.left_horizontal_guideline, 11);
    }
    @NonNull
    private final ConstraintLayout constraintLayout;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    private long mDirtyFlags = -1L;

    public SearchActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 to 6 for tagged views, with 0 the CoordinatorLayout root, and 7 to 11
        // for the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observer slots, one per watched field (0 to 5) plus the view model (6); the view
        // arguments follow the base constructor's order, not slot order.
        super(bindingComponent, root, 7
                , (AppBarLayout) bindings[10]
                , (ImageView) bindings[5]
                , (View) bindings[11]
                , (TextView) bindings[2]
                , (ImageView) bindings[8]
                , (TextView) bindings[9]
                , (RecyclerView) bindings[7]
                , (ImageView) bindings[6]
                , (EditText) bindings[4]
                );
        this.backButton.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[3];
        this.frameLayout.setTag(null);
        this.titleText.setTag(null);
        this.searchIcon.setTag(null);
        this.queryField.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is included in every mask that executeBindings tests, so this single bit
                // runs each read and each view update.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including the all-ones start value before the
            // constructor narrows it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The view model is the only variable; any other id is reported as not handled, so the
        // caller can try a different binding.
        if (BR.viewModel == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        // Registering slot 6 first moves the observer to the new view model, or drops it for null.
        // Bit 0x40 is in every mask as well, so a new view model re-reads all six fields and all
        // four listeners and reapplies them.
        updateRegistration(6, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids must match those passed to updateRegistration in executeBindings, and each cast
        // relies on that pairing. Unknown slots return false.
        switch (localFieldId) {
            case 0: {
                return onChangeHint((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangeCaption((ObservableField<Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeText((ObservableField<String>) object, fieldId);
            }
            case 3: {
                return onChangeCount((ObservableField<Integer>) object, fieldId);
            }
            case 4: {
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            }
            case 5: {
                return onChangeVisible((ObservableField<Boolean>) object, fieldId);
            }
            case 6: {
                return onChangeViewModel((SearchViewModel) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeHint(ObservableField<String> ViewModelHint, int fieldId) {
        // In each field handler only field id 0, a change of the whole field, sets a bit; other
        // ids return false and request no rebind. The hint maps to 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaption(ObservableField<Boolean> ViewModelCaptionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, which only mask 0xe0 and the outer 0xff test, so a change here only
     * animates the FrameLayout.
     */
    private boolean onChangeVisible(ObservableField<Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: setting count to 3 sets 0x8, and in executeBindings only mask 0xc8 matches, so the
     * count is re-read and the search icon's image level becomes 3 with nothing else touched.
     */
    private boolean onChangeCount(ObservableField<Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x40, the same bit as setViewModel, so every field is read and re-registered again.
     */
    private boolean onChangeViewModel(SearchViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits under the lock keeps changes that arrive while views are
        // updated for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCaptionVisible = false;
        String viewModelHintGet = null;
        ObservableField<Boolean> viewModelCaptionVisible1 = null;
        EditorActionHandler viewModelEditorActionHandler = null;
        View.OnClickListener viewModelBackClickListener = null;
        Integer viewModelCountGet = null;
        int viewModelCountValue = 0;
        ObservableField<Integer> viewModelCount = null;
        TextView.OnEditorActionListener viewModelEditorActionListener = null;
        Boolean viewModelVisibleGet = null;
        Boolean viewModelCaptionVisibleGet = null;
        ObservableField<String> viewModelHint1 = null;
        String viewModelTextGet = null;
        ObservableField<String> viewModelText1 = null;
        String viewModelSubtitleGet = null;
        ObservableField<String> viewModelSubtitle = null;
        View.OnClickListener viewModelSearchClickListener = null;
        ObservableField<Boolean> viewModelVisible = null;
        SearchViewModel viewModel = this.viewModel;
        boolean viewModelVisible1 = false;

        // 0xff is any bit, so with none set the method touches no view.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each block below has the same shape. When its field's bit, 0x40 or 0x80 is set, it
            // fetches the field from the view model and re-registers its slot so the observer
            // follows a replaced field, or is dropped for null. It then reads the value. A null
            // view model or field leaves Strings null, while Integer and Boolean values unbox to 0
            // and false.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.hint
                        viewModelHint1 = viewModel.getHint();
                    }
                    updateRegistration(0, viewModelHint1);


                    if (viewModelHint1 != null) {
                        // read ViewModel.hint.get()
                        viewModelHintGet = viewModelHint1.get();
                    }
            }
            // 0xc0 is set only by the view model or a full invalidation, because these four
            // getters return plain values that no observer watches.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.backClickListener
                        viewModelBackClickListener = viewModel.getBackClickListener();
                        // read ViewModel.editorActionHandler
                        viewModelEditorActionHandler = viewModel.getEditorActionHandler();
                        // read ViewModel.editorActionListener
                        viewModelEditorActionListener = viewModel.getEditorActionListener();
                        // read ViewModel.searchClickListener
                        viewModelSearchClickListener = viewModel.getSearchClickListener();
                    }
            }
            // A null caption flag unboxes to false before it reaches animateVisibility.
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.captionVisible
                        viewModelCaptionVisible1 = viewModel.getCaptionVisible();
                    }
                    updateRegistration(1, viewModelCaptionVisible1);


                    if (viewModelCaptionVisible1 != null) {
                        // read ViewModel.captionVisible.get()
                        viewModelCaptionVisibleGet = viewModelCaptionVisible1.get();
                    }


                    // read safeUnbox(ViewModel.captionVisible.get())
                    viewModelCaptionVisible = ViewDataBinding.safeUnbox(viewModelCaptionVisibleGet);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.text
                        viewModelText1 = viewModel.getText();
                    }
                    updateRegistration(2, viewModelText1);


                    if (viewModelText1 != null) {
                        // read ViewModel.text.get()
                        viewModelTextGet = viewModelText1.get();
                    }
            }
            // A null count unboxes to 0, which becomes the icon's image level.
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.count
                        viewModelCount = viewModel.getCount();
                    }
                    updateRegistration(3, viewModelCount);


                    if (viewModelCount != null) {
                        // read ViewModel.count.get()
                        viewModelCountGet = viewModelCount.get();
                    }


                    // read safeUnbox(ViewModel.count.get())
                    viewModelCountValue = ViewDataBinding.safeUnbox(viewModelCountGet);
            }
            // The subtitle field supplies the text of queryField, not titleText; titleText takes
            // the text field.
            if ((dirtyFlags & 0xd0L) != 0) {


                    if (viewModel != null) {
                        // read ViewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    updateRegistration(4, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read ViewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visible
                        viewModelVisible = viewModel.getVisible();
                    }
                    updateRegistration(5, viewModelVisible);


                    if (viewModelVisible != null) {
                        // read ViewModel.visible.get()
                        viewModelVisibleGet = viewModelVisible.get();
                    }


                    // read safeUnbox(ViewModel.visible.get())
                    viewModelVisible1 = ViewDataBinding.safeUnbox(viewModelVisibleGet);
            }
        }
        // Reads and writes use the same masks, so a view is written only in a pass that also read
        // its value; otherwise the null and false defaults above would overwrite it.
        if ((dirtyFlags & 0xc1L) != 0) {

            // A null hint clears any hint shown before.
            this.queryField.setHint(viewModelHintGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Null listeners replace the earlier ones, so binding a null view model clears the
            // click and editor action listeners.
            this.backButton.setOnClickListener(viewModelBackClickListener);
            this.searchIcon.setOnClickListener(viewModelSearchClickListener);
            this.queryField.setOnEditorActionListener(viewModelEditorActionListener);
            ViewBindingAdapter.setEditorActionHandler(this.queryField, viewModelEditorActionHandler);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // captionVisible drives the ConstraintLayout from slot 1 and visible drives the
            // FrameLayout from slot 3, both through animateVisibility.
            ViewBindingAdapter.animateVisibility(this.constraintLayout, viewModelCaptionVisible);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // TextViewBindingAdapter.setText skips the call when queryField already shows the same
            // text, so an unchanged value does not replace its content.
            TextViewBindingAdapter.setText(this.queryField, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            ViewBindingAdapter.animateVisibility(this.frameLayout, viewModelVisible1);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTextGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // setImageLevel selects a level of the icon's drawable, and the count is passed in
            // unchanged.
            this.searchIcon.setImageLevel(viewModelCountValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.hint
        flag 1 (0x2L): viewModel.captionVisible
        flag 2 (0x4L): viewModel.text
        flag 3 (0x8L): viewModel.count
        flag 4 (0x10L): viewModel.subtitle
        flag 5 (0x20L): viewModel.visible
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
