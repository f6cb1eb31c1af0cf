/*
 * Binds the language selection layout: four included card layouts, each with its own
 * LanguageCardBinding, plus title and subtitle views. setLanguage stores the presenter.
 * executeBindings reads the presenter's item list, hands items 0 to 3 to the four cards, then runs
 * each card's pass so one pass updates the whole screen. Dirty bits 0x1 to 0x8 record whole-object
 * changes on the four cards, 0x10 the presenter and 0x20 a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;
import com.ixvelia.illuscience.core.language.LanguageSelectPresenter;

import java.util.ArrayList;

import listitem.LanguageItemViewModel;

@SuppressWarnings("unused")
public class LanguageListBinding extends LanguageBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The seven include entries cover slots 0 to 6. Root slot 0 contains four
        // language_select_card includes that fill slots 1 to 4, and each of these is mapped to a
        // card binding rather than a plain view.
        sIncludes.setIncludes(0,
                new String[]{"language_select_card", "language_select_card", "language_select_card", "language_select_card"},
                new int[]{1, 2, 3, 4},
                new int[]{R.layout.language_select_card, R.layout.language_select_card, R.layout.language_select_card, R.layout.language_select_card});
        sViewsWithIds = new SparseIntArray();
        // The subtitle maps to slot 5 and the title to slot 6, so the constructor passes slot 6 as
        // the title and slot 5 as the subtitle.
        sViewsWithIds.put(R.id.language_subtitle, 5);
        sViewsWithIds.put(R.id.language_title, 6);
    }

    private final ConstraintLayout mRoot;
    private long mDirtyFlags;

    public LanguageListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LanguageListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed fields: local ids 0 to 3 are the cards and 4 is the presenter, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 5, (LanguageCardBinding) bindings[1], (LanguageCardBinding) bindings[2], (LanguageCardBinding) bindings[3], (LanguageCardBinding) bindings[4], (TextView) bindings[6], (TextView) bindings[5]);
        this.mDirtyFlags = -1L;
        // Links each card to this binding, so a card that requests a rebind schedules this
        // parent's pass instead of its own.
        this.setContainedBinding(this.firstCard);
        this.setContainedBinding(this.secondCard);
        this.setContainedBinding(this.thirdCard);
        this.setContainedBinding(this.fourthCard);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any card counts as pending for the whole screen, even when this
        // binding's own flags are clear.
        if (this.firstCard.hasPendingBindings()) {
            return true;
        }
        if (this.secondCard.hasPendingBindings()) {
            return true;
        }
        if (this.thirdCard.hasPendingBindings()) {
            return true;
        }
        if (this.fourthCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x20L;
        }
        // A full invalidation cascades, so every card also rebinds its icon, text and click
        // listener.
        this.firstCard.invalidateAll();
        this.secondCard.invalidateAll();
        this.thirdCard.invalidateAll();
        this.fourthCard.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final LanguageSelectPresenter viewModel = this.viewModel;
        final ArrayList<LanguageItemViewModel> items;
        final LanguageItemViewModel item0;
        final LanguageItemViewModel item3;
        final LanguageItemViewModel item2;
        final LanguageItemViewModel item1;
        // Only presenter (0x10) and full (0x20) bits refill the cards. For example, setLanguage
        // gives 0x10, so every card gets a new item; a card change gives 0x1, so only the card
        // passes below run.
        final long dirtyViewModel = dirtyFlags & 0x30L;
        if (dirtyViewModel != 0) {
            items = viewModel != null ? viewModel.getItems() : null;
            // A non-null list needs at least four entries, since indexes 0 to 3 are read; a null
            // presenter or list sets every card to null.
            item0 = items != null ? items.get(0) : null;
            item3 = items != null ? items.get(3) : null;
            item2 = items != null ? items.get(2) : null;
            item1 = items != null ? items.get(1) : null;
        } else {
            item0 = null;
            item3 = null;
            item2 = null;
            item1 = null;
        }
        if (dirtyViewModel != 0) {
            this.firstCard.setItem(item0);
            this.secondCard.setItem(item1);
            this.thirdCard.setItem(item2);
            this.fourthCard.setItem(item3);
        }
        // Runs each card's binding pass inside this one, so items just handed over reach the card
        // views in the same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.firstCard);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.secondCard);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.thirdCard);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.fourthCard);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        final boolean result;
        switch (localFieldId) {
            case 0: {
                result = onFirstCardChange((LanguageCardBinding) object, fieldId);
            }
            break;
            case 1: {
                result = onSecondCardChange((LanguageCardBinding) object, fieldId);
            }
            break;
            case 2: {
                result = onThirdCardChange((LanguageCardBinding) object, fieldId);
            }
            break;
            case 3: {
                result = onFourthCardChange((LanguageCardBinding) object, fieldId);
            }
            break;
            case 4: {
                result = onLanguageChange((LanguageSelectPresenter) object, fieldId);
            }
            break;
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * This handler and the three below each set their own bit (0x1, 0x2, 0x4, 0x8) on field id 0
     * and return false for other ids.
     */
    private boolean onFirstCardChange(final LanguageCardBinding firstCard, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags = this.mDirtyFlags | 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondCardChange(final LanguageCardBinding secondCard, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags = this.mDirtyFlags | 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onThirdCardChange(final LanguageCardBinding thirdCard, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags = this.mDirtyFlags | 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFourthCardChange(final LanguageCardBinding fourthCard, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags = this.mDirtyFlags | 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A presenter change sets the same bit as setLanguage, so the cards are refilled from the
     * current item list.
     */
    private boolean onLanguageChange(final LanguageSelectPresenter viewModel, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags = this.mDirtyFlags | 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // The presenter arrives under the BR.viewModel id; other ids return false.
        if (BR.viewModel == variableId) {
            setLanguage((LanguageSelectPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLanguage(final LanguageSelectPresenter viewModel) {
        // Moves the change listener to the new presenter as local field 4, or drops it for null.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
