/*
 * Binds an ArticleViewModel to the views of an article screen and keeps them in step with it.
 * setArticle registers the model and marks it dirty, and each ObservableField the model exposes is
 * registered in a numbered slot whose change callbacks arrive in onFieldChange, which sets one bit
 * per slot in mDirtyFlags. executeBindings then takes and clears those bits under the lock, reads
 * only the values whose bits are set, re-registers the fields it read, and pushes the values into
 * the views through binding adapters. Clicks on categoryView come back through onClick, which
 * toggles the favorite state on whichever article is bound at that moment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bindingadapter.ViewBindingAdapter;
import callback.ArticleClickHandler;
import app.ui.ListBindingAdapter;
import app.ui.ListItemBindingAdapter;
import app.article.Image;

import com.ixvelia.illuscience.BR;
import com.ixvelia.illuscience.R;
import com.ixvelia.illuscience.ui.article.ArticleViewModel;
import com.ixvelia.illuscience.ui.views.VerticalTextView;

import java.util.List;

/**
 * Implements ArticleClickHandler.ClickListener so that the one click handler built in the
 * constructor can route categoryView clicks back into onClick on this binding.
 */
public class ArticleFragmentBinding extends ArticleFragmentBindingBase implements ArticleClickHandler.ClickListener {

    /**
     * Passed to mapBindings as the included-layouts table; null means no included layouts are
     * mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array for views that are found by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts image_loader at slot 20, which the private constructor hands to the base class as a
        // LinearLayout; it is the one mapped view that gets no setTag(null) call below.
        sViewsWithIds.put(R.id.image_loader, 20);
    }

    /**
     * mapBindings walks the root view and fills an array of 21 view slots (indices 0 to 20), which
     * the private constructor then unpacks by index.
     */
    public ArticleFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ArticleFragmentBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 22 is the number of observable slots this binding tracks: 0 to 20 for the model's
        // fields and 21 for the model itself, matching the cases in onFieldChange. Each bindings
        // index must hold a view of the type it is cast to, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 22
                , (TextView) bindings[15], (LinearLayout) bindings[16], (TextView) bindings[11], (LinearLayout) bindings[20],
                (TextView) bindings[8], (VerticalTextView) bindings[5], (TextView) bindings[10], (TextView) bindings[6],
                (ConstraintLayout) bindings[3], (ImageView) bindings[4], (ImageView) bindings[1],
                (TextView) bindings[13], (TextView) bindings[12], (NestedScrollView) bindings[2], (TextView) bindings[9],
                (LinearLayout) bindings[14]
        );
        // Clearing each view's tag removes the marker that mapBindings used to locate it, so the
        // tag is free for other use once binding is set up.
        this.titleView.setTag(null);
        this.headerLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.authorView.setTag(null);
        this.verticalTextView.setTag(null);
        this.dateView.setTag(null);
        this.categoryView.setTag(null);
        this.rootLayout.setTag(null);
        this.shareIcon.setTag(null);
        // These five views are held in fields of this class rather than the base class, so each is
        // cast from its slot, stored and then has its tag cleared.
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.overlayView = (View) bindings[17];
        this.overlayView.setTag(null);
        this.progressBar = (ProgressBar) bindings[18];
        this.progressBar.setTag(null);
        this.actionButton = (ImageView) bindings[19];
        this.actionButton.setTag(null);
        this.counterView = (TextView) bindings[7];
        this.counterView.setTag(null);
        this.bookmarkIcon.setTag(null);
        this.commentCountView.setTag(null);
        this.likeCountView.setTag(null);
        this.scrollView.setTag(null);
        this.readTimeView.setTag(null);
        this.widgetContainer.setTag(null);
        // The click handler's id 1 is the sourceId that onClick receives. There is only
        // one such source, so the id is not checked there.
        setRootTag(root);
        // listeners
        mClickCallback = new ArticleClickHandler(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with bit 25 alone and schedules the
        // first pass; because every mask in executeBindings contains that bit, the first pass
        // writes every view value and also attaches the categoryView click listener.
        invalidateAll();
    }

    /**
     * The root ConstraintLayout taken from slot 0; it is not written to after construction.
     */
    private final ConstraintLayout rootView;
    private final View overlayView;
    /**
     * Shown and hidden together with overlayView from the loading flag.
     */
    private final ProgressBar progressBar;
    /**
     * Receives the article's getOnSubscribeClick listener whenever the article changes or the
     * binding is fully invalidated.
     */
    private final ImageView actionButton;
    /**
     * Shows the value from getAudioTime through bindCountLabel, and receives the article's
     * getOnPlayClick listener.
     */
    private final TextView counterView;
    /**
     * One handler instance, created with source id 1, that is attached to categoryView only during
     * a full rebind.
     */
    private final View.OnClickListener mClickCallback;

    // One dirty bit per observed field (0-20), bits 21-24 for the article's own properties, bit 25 for all
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts only BR.viewModel; any other id returns false and leaves the binding unchanged. The
     * value is cast, so an object that is not an ArticleViewModel throws ClassCastException, while
     * null is accepted and unbinds the article.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // The article is bound as the view model variable, the id that setArticle notifies.
        if (BR.viewModel == variableId) {
            setArticle((ArticleViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by bit 25; nothing is lost,
     * because every mask in executeBindings includes 0x2000000 and so every block reruns.
     */
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this object's monitor, so a bit set while
        // executeBindings swaps the flags is either taken by that pass or kept for the next one.
        synchronized (this) {
            mDirtyFlags = 0x2000000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including right after construction and before the
     * first executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * localFieldId is the slot number that was passed to updateRegistration: slots 0 to 20 hold
     * ObservableFields and slot 21 holds the article. An unknown slot returns false, so no rebind
     * is asked for.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImage((ObservableField) object, fieldId);
            case 1:
                return onChangeTextColor((ObservableField) object, fieldId);
            case 2:
                return onChangeCounter((ObservableField) object, fieldId);
            case 3:
                return onChangeSubtitle((ObservableField) object, fieldId);
            case 4:
                return onChangeAuthor((ObservableField) object, fieldId);
            case 5:
                return onChangeCounterShown((ObservableField) object, fieldId);
            case 6:
                return onChangeVerticalText((ObservableField) object, fieldId);
            case 7:
                return onChangeReadTime((ObservableField) object, fieldId);
            case 8:
                return onChangeDate((ObservableField) object, fieldId);
            case 9:
                return onChangeBackgroundColor((ObservableField) object, fieldId);
            case 10:
                return onChangeLoading((ObservableField) object, fieldId);
            case 11:
                return onChangeHeaderShown((ObservableField) object, fieldId);
            case 12:
                return onChangeCommentCountColor((ObservableField) object, fieldId);
            case 13:
                return onChangeLikeCount((ObservableField) object, fieldId);
            case 14:
                return onChangeContentVisible((ObservableField) object, fieldId);
            case 15:
                return onChangeHeaderItems((ObservableField) object, fieldId);
            case 16:
                return onChangeIconImage((ObservableField) object, fieldId);
            case 17:
                return onChangeFooterItems((ObservableField) object, fieldId);
            case 18:
                return onChangeCommentCount((ObservableField) object, fieldId);
            case 19:
                return onChangeThumbnail((ObservableField) object, fieldId);
            case 20:
                return onChangeCounterActive((ObservableField) object, fieldId);
            case 21:
                return onChangeArticle((ArticleViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each of these field handlers sets the single bit 1L << slot when the notification's property
     * id is BR._all, then returns true to schedule a rebind; slot 9, for example, sets 0x200. Any
     * other property id is ignored and returns false.
     */
    private boolean onChangeImage(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 (bit 0x2) holds getTextColor and drives the text color of five TextViews in one
     * block.
     */
    private boolean onChangeTextColor(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 (bit 0x4) shares its executeBindings block with slot 20, so a change to either one
     * rereads both the count and the active flag for bindCountLabel.
     */
    private boolean onChangeCounter(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAuthor(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCounterShown(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVerticalText(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeReadTime(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDate(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBackgroundColor(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderShown(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 (bit 0x1000) is filled from the same getter as slot 1, getTextColor, but its value
     * is kept as a nullable Integer for setOptionalTextColor.
     */
    private boolean onChangeCommentCountColor(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLikeCount(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContentVisible(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderItems(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIconImage(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooterItems(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18 (bit 0x40000) is filled from getTitle, and its text is shown in commentCountView.
     */
    private boolean onChangeCommentCount(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19 (bit 0x80000) shares the image block with slot 0, so both images are reread and
     * passed to loadImages together.
     */
    private boolean onChangeThumbnail(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCounterActive(ObservableField object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    // Property ids other than _all mark the article's own bindable properties dirty.
    private boolean onChangeArticle(ArticleViewModel object, int fieldId) {
        // BR._all sets bit 21, which appears in every mask in executeBindings, so a full change
        // notification from the article rereads every value.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // Property 6 sets bit 22. Only the toggleTextRes read and the categoryView.setText write
        // are gated by a mask containing it (0x2600000).
        if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        // Property 1 sets bit 23, which is gated only by mask 0x2a00000 and so only rereads
        // isToggleVisible and updates categoryView's visibility.
        if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // Property 5 sets bit 24. For example, flags of 0x1000000 match mask 0x3200000, so
        // isFavorite is reread and setSelected is applied, while every other block is skipped
        // because its mask lacks bit 24.
        if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Property ids other than these four leave the flags untouched and return false, so no
        // rebind is requested.
        return false;
    }

    /**
     * The flags are copied and cleared in one locked step, so a change that arrives during the
     * pass sets fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // mArticle is read once, so the whole pass works from a single model even if setArticle
        // runs part way through.
        ArticleViewModel article = mArticle;
        boolean toggleSelected;
        int textColor;
        String subtitle;
        int toggleTextRes;
        boolean toggleVisible;
        String commentCount;
        Image image;
        Image thumbnail;
        int counter;
        String author;
        View.OnClickListener actionClickListener;
        String readTime;
        String date;
        int backgroundColor;
        boolean headerShown;
        View.OnClickListener counterClickListener;
        Integer commentCountColor;
        String likeCount;
        List headerItems;
        Image iconImage;
        List footerItems;
        boolean counterShown;
        boolean contentVisible;
        boolean counterActive;
        String verticalText;
        View.OnClickListener shareClickListener;
        boolean loading;
        // 0x3ffffff covers bits 0 to 25. When none of them is set, every local keeps its default
        // and no view is written, because each write below is gated by the same mask as its read.
        if ((0x3ffffffL & dirtyFlags) != 0L) {
            // Mask 0x2280001 is bits 0, 19, 21 and 25: the image slot, the thumbnail slot, the
            // article itself and a full invalidate. Each mask here must stay identical to the mask
            // on its matching write below, or a value would be written without being read first.
            if ((dirtyFlags & 0x2280001L) != 0L) {
                ObservableField imageField;
                ObservableField thumbnailField;
                if (article != null) {
                    imageField = article.getParallaxImage();
                    thumbnailField = article.getLastImage();
                } else {
                    imageField = null;
                    thumbnailField = null;
                }
                // Registration comes before get(), so a later set on the current model's field
                // reaches onFieldChange. After setArticle, this moves each slot onto the new
                // model's field object.
                updateRegistration(0, imageField);
                updateRegistration(19, thumbnailField);
                if (imageField != null) {
                    image = (Image) imageField.get();
                } else {
                    image = null;
                }
                if (thumbnailField != null) {
                    thumbnail = (Image) thumbnailField.get();
                } else {
                    thumbnail = null;
                }
            } else {
                image = null;
                thumbnail = null;
            }
            // isFavorite is a plain getter rather than a registered field, so it is reread only
            // for bits 21, 24 or 25 (0x3200000); with no article it is false.
            toggleSelected = (dirtyFlags & 0x3200000L) != 0L && article != null ? article.isFavorite() : false;
            if ((dirtyFlags & 0x2200002L) != 0L) {
                ObservableField textColorField;
                if (article != null) {
                    textColorField = article.getTextColor();
                } else {
                    textColorField = null;
                }
                updateRegistration(1, textColorField);
                // safeUnbox turns a null Integer into 0, so a missing field or missing value gives
                // the color int 0.
                textColor = ViewDataBinding.safeUnbox(textColorField != null ? (Integer) textColorField.get() : null);
            } else {
                textColor = 0;
            }
            if ((dirtyFlags & 0x2300004L) != 0L) {
                ObservableField counterField;
                ObservableField counterActiveField;
                if (article != null) {
                    // The count and the active flag are read together because bindCountLabel needs
                    // both on every call, even when only one of them changed.
                    counterField = article.getAudioTime();
                    counterActiveField = article.isPlaying();
                } else {
                    counterField = null;
                    counterActiveField = null;
                }
                updateRegistration(2, counterField);
                updateRegistration(20, counterActiveField);
                Integer counterValue = counterField != null ? (Integer) counterField.get() : null;
                Boolean counterActiveValue = counterActiveField != null ? (Boolean) counterActiveField.get() : null;
                counter = ViewDataBinding.safeUnbox(counterValue);
                counterActive = ViewDataBinding.safeUnbox(counterActiveValue);
            } else {
                counter = 0;
                counterActive = false;
            }
            if ((dirtyFlags & 0x2200008L) != 0L) {
                ObservableField subtitleField;
                if (article != null) {
                    subtitleField = article.getArticleSubtitle();
                } else {
                    subtitleField = null;
                }
                updateRegistration(3, subtitleField);
                if (subtitleField != null) {
                    subtitle = (String) subtitleField.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x2200010L) != 0L) {
                ObservableField authorField;
                if (article != null) {
                    authorField = article.getAuthorText();
                } else {
                    authorField = null;
                }
                updateRegistration(4, authorField);
                if (authorField != null) {
                    author = (String) authorField.get();
                } else {
                    author = null;
                }
            } else {
                author = null;
            }
            // getFavoriteLabelRes is a resource id read on bits 21, 22 or 25; with no article the
            // value is 0.
            toggleTextRes = (dirtyFlags & 0x2600000L) != 0L && article != null ? article.getFavoriteLabelRes() : 0;
            if ((dirtyFlags & 0x2200020L) != 0L) {
                ObservableField counterShownField;
                if (article != null) {
                    counterShownField = article.getHasAudioTime();
                } else {
                    counterShownField = null;
                }
                updateRegistration(5, counterShownField);
                // counterShown comes from getHasAudioTime; a null field or null value gives false.
                counterShown = ViewDataBinding.safeUnbox(counterShownField != null ? (Boolean) counterShownField.get() : null);
            } else {
                counterShown = false;
            }
            if ((dirtyFlags & 0x2200040L) != 0L) {
                ObservableField verticalTextField;
                if (article != null) {
                    verticalTextField = article.getCategory();
                } else {
                    verticalTextField = null;
                }
                updateRegistration(6, verticalTextField);
                if (verticalTextField != null) {
                    verticalText = (String) verticalTextField.get();
                } else {
                    verticalText = null;
                }
            } else {
                verticalText = null;
            }
            if ((dirtyFlags & 0x2200080L) != 0L) {
                ObservableField readTimeField;
                if (article != null) {
                    readTimeField = article.getConsumptionLabel();
                } else {
                    readTimeField = null;
                }
                updateRegistration(7, readTimeField);
                if (readTimeField != null) {
                    readTime = (String) readTimeField.get();
                } else {
                    readTime = null;
                }
            } else {
                readTime = null;
            }
            if ((dirtyFlags & 0x2200100L) != 0L) {
                ObservableField dateField;
                if (article != null) {
                    dateField = article.getPublishedText();
                } else {
                    dateField = null;
                }
                updateRegistration(8, dateField);
                if (dateField != null) {
                    date = (String) dateField.get();
                } else {
                    date = null;
                }
            } else {
                date = null;
            }
            // Reread only on bits 21, 23 or 25; with no article it is false.
            toggleVisible = (dirtyFlags & 0x2a00000L) != 0L && article != null ? article.isToggleVisible() : false;
            if ((dirtyFlags & 0x2200200L) != 0L) {
                ObservableField backgroundColorField;
                if (article != null) {
                    backgroundColorField = article.getBackgroundColor();
                } else {
                    backgroundColorField = null;
                }
                updateRegistration(9, backgroundColorField);
                backgroundColor = ViewDataBinding.safeUnbox(backgroundColorField != null ? (Integer) backgroundColorField.get() : null);
            } else {
                backgroundColor = 0;
            }
            if ((dirtyFlags & 0x2200400L) != 0L) {
                ObservableField loadingField;
                if (article != null) {
                    loadingField = article.isLoading();
                } else {
                    loadingField = null;
                }
                updateRegistration(10, loadingField);
                loading = ViewDataBinding.safeUnbox(loadingField != null ? (Boolean) loadingField.get() : null);
            } else {
                loading = false;
            }
            if ((dirtyFlags & 0x2200800L) != 0L) {
                ObservableField headerShownField;
                if (article != null) {
                    headerShownField = article.getHasRelated();
                } else {
                    headerShownField = null;
                }
                updateRegistration(11, headerShownField);
                // The header (related teasers) is shown while the article has related items; a null
                // field or value hides it.
                headerShown = ViewDataBinding.safeUnbox(headerShownField != null ? (Boolean) headerShownField.get() : null);
            } else {
                headerShown = false;
            }
            // These listeners are plain getters read only on bit 21 or 25, so a new listener on
            // the same model reaches the views only after setArticle, an article _all notification
            // or invalidateAll.
            if ((dirtyFlags & 0x2200000L) != 0L && article != null) {
                counterClickListener = article.getOnPlayClick();
                actionClickListener = article.getOnSubscribeClick();
                shareClickListener = article.getOnImageClick();
            } else {
                counterClickListener = null;
                actionClickListener = null;
                shareClickListener = null;
            }
            // This block reads getTextColor again but keeps the boxed Integer, so
            // setOptionalTextColor can receive null when the field or its value is absent.
            if ((dirtyFlags & 0x2201000L) != 0L) {
                ObservableField commentCountColorField;
                if (article != null) {
                    commentCountColorField = article.getTextColor();
                } else {
                    commentCountColorField = null;
                }
                updateRegistration(12, commentCountColorField);
                if (commentCountColorField != null) {
                    commentCountColor = (Integer) commentCountColorField.get();
                } else {
                    commentCountColor = null;
                }
            } else {
                commentCountColor = null;
            }
            // likeCount is filled from getDescription and shown in likeCountView.
            if ((dirtyFlags & 0x2202000L) != 0L) {
                ObservableField likeCountField;
                if (article != null) {
                    likeCountField = article.getDescription();
                } else {
                    likeCountField = null;
                }
                updateRegistration(13, likeCountField);
                if (likeCountField != null) {
                    likeCount = (String) likeCountField.get();
                } else {
                    likeCount = null;
                }
            } else {
                likeCount = null;
            }
            if ((dirtyFlags & 0x2204000L) != 0L) {
                ObservableField contentVisibleField;
                if (article != null) {
                    contentVisibleField = article.getContentVisible();
                } else {
                    contentVisibleField = null;
                }
                updateRegistration(14, contentVisibleField);
                contentVisible = ViewDataBinding.safeUnbox(contentVisibleField != null ? (Boolean) contentVisibleField.get() : null);
            } else {
                contentVisible = false;
            }
            // The list from getRelatedItems is later rendered into headerLayout together with the
            // article.
            if ((dirtyFlags & 0x2208000L) != 0L) {
                ObservableField headerItemsField;
                if (article != null) {
                    headerItemsField = article.getRelatedItems();
                } else {
                    headerItemsField = null;
                }
                updateRegistration(15, headerItemsField);
                if (headerItemsField != null) {
                    headerItems = (List) headerItemsField.get();
                } else {
                    headerItems = null;
                }
            } else {
                headerItems = null;
            }
            if ((dirtyFlags & 0x2210000L) != 0L) {
                ObservableField iconImageField;
                if (article != null) {
                    iconImageField = article.getHeaderImage();
                } else {
                    iconImageField = null;
                }
                updateRegistration(16, iconImageField);
                if (iconImageField != null) {
                    iconImage = (Image) iconImageField.get();
                } else {
                    iconImage = null;
                }
            } else {
                iconImage = null;
            }
            // The list from getContentBlocks is rendered into widgetContainer, with the article
            // passed for both of the adapter's model arguments.
            if ((dirtyFlags & 0x2220000L) != 0L) {
                ObservableField footerItemsField;
                if (article != null) {
                    footerItemsField = article.getContentBlocks();
                } else {
                    footerItemsField = null;
                }
                updateRegistration(17, footerItemsField);
                if (footerItemsField != null) {
                    footerItems = (List) footerItemsField.get();
                } else {
                    footerItems = null;
                }
            } else {
                footerItems = null;
            }
            // The string from getTitle is what commentCountView displays.
            if ((dirtyFlags & 0x2240000L) != 0L) {
                ObservableField commentCountField;
                if (article != null) {
                    commentCountField = article.getTitle();
                } else {
                    commentCountField = null;
                }
                updateRegistration(18, commentCountField);
                if (commentCountField != null) {
                    commentCount = (String) commentCountField.get();
                } else {
                    commentCount = null;
                }
            } else {
                commentCount = null;
            }
        } else {
            // Reached only when no bit 0 to 25 is set; these defaults satisfy definite assignment
            // and are never written to a view, since every write below needs a bit.
            backgroundColor = 0;
            shareClickListener = null;
            date = null;
            headerShown = false;
            toggleSelected = false;
            author = null;
            textColor = 0;
            verticalText = null;
            subtitle = null;
            headerItems = null;
            toggleTextRes = 0;
            toggleVisible = false;
            contentVisible = false;
            counter = 0;
            counterActive = false;
            counterShown = false;
            loading = false;
            actionClickListener = null;
            counterClickListener = null;
            iconImage = null;
            image = null;
            thumbnail = null;
            commentCount = null;
            commentCountColor = null;
            likeCount = null;
            readTime = null;
            footerItems = null;
        }
        if ((dirtyFlags & 0x2200800L) != 0L) {
            // titleView and headerLayout share one visibility value, so the title and the teaser
            // list always appear and disappear together.
            ViewBindingAdapter.setVisible(this.titleView, headerShown);
            ViewBindingAdapter.setVisible(this.headerLayout, headerShown);
        }
        if ((dirtyFlags & 0x2208000L) != 0L) {
            // Runs on bit 15 (slot 15), not on bit 11, so showing or hiding the header does not
            // re-render its teasers.
            ListBindingAdapter.renderTeasers(this.headerLayout, headerItems, article);
        }
        if ((dirtyFlags & 0x2200008L) != 0L) {
            // Subtitle text is set through the standard TextView adapter on bit 3, 21 or 25.
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x2200002L) != 0L) {
            // One color is applied to five TextViews at once; with no article or a null value it
            // is 0, which as an ARGB int is fully transparent.
            this.subtitleView.setTextColor(textColor);
            this.authorView.setTextColor(textColor);
            this.verticalTextView.setTextColor(textColor);
            this.commentCountView.setTextColor(textColor);
            this.likeCountView.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x2200010L) != 0L) {
            // Author text comes from getAuthorText.
            TextViewBindingAdapter.setText(this.authorView, author);
        }
        if ((dirtyFlags & 0x2200040L) != 0L) {
            // The category string from getCategory is set on the VerticalTextView.
            TextViewBindingAdapter.setText(this.verticalTextView, verticalText);
        }
        if ((dirtyFlags & 0x2200100L) != 0L) {
            // The string from getPublishedText goes through the project's setHtml adapter rather
            // than plain setText.
            ViewBindingAdapter.setHtml(this.dateView, date);
        }
        // This listener is attached only on a full invalidate. It calls back into onClick,
        // which reads the current article at click time.
        if ((0x2000000L & dirtyFlags) != 0L) {
            this.categoryView.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x2600000L) != 0L) {
            // The text is applied as a string resource id, so it changes only with bit 21, 22 or
            // 25.
            this.categoryView.setText(toggleTextRes);
        }
        if ((dirtyFlags & 0x2a00000L) != 0L) {
            // Visibility follows isToggleVisible, which comes from property 1 on the article.
            ViewBindingAdapter.setVisible(this.categoryView, toggleVisible);
        }
        if ((dirtyFlags & 0x3200000L) != 0L) {
            // The selected state follows isFavorite, which onClick flips through toggleFavorite.
            this.categoryView.setSelected(toggleSelected);
        }
        if ((dirtyFlags & 0x2200200L) != 0L) {
            // The color int from getBackgroundColor is wrapped in a drawable by Converters before
            // being set as rootLayout's background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((0x2200000L & dirtyFlags) != 0L) {
            // Three listeners are set together from the article; with no article each one is
            // passed null.
            this.shareIcon.setOnClickListener(shareClickListener);
            this.actionButton.setOnClickListener(actionClickListener);
            this.counterView.setOnClickListener(counterClickListener);
        }
        if ((0x2210000L & dirtyFlags) != 0L) {
            // shareIcon receives the image from getHeaderImage through the project's loadImage
            // adapter.
            ViewBindingAdapter.loadImage(this.shareIcon, iconImage);
        }
        if ((0x2200400L & dirtyFlags) != 0L) {
            // overlayView and progressBar are animated from the same loading flag, so they always
            // switch together.
            ViewBindingAdapter.animateVisibility(this.overlayView, loading);
            ViewBindingAdapter.animateVisibility(this.progressBar, loading);
        }
        if ((dirtyFlags & 0x2200020L) != 0L) {
            // counterView's visibility comes from getHasAudioTime and is handled separately from
            // its label, which is set in the next block.
            ViewBindingAdapter.setVisibleOrInvisible(this.counterView, counterShown);
        }
        if ((dirtyFlags & 0x2300004L) != 0L) {
            // Called with both values on bit 2, 20, 21 or 25; a null value in either field is
            // unboxed to 0 or false first.
            ListBindingAdapter.bindCountLabel(this.counterView, counter, counterActive);
        }
        if ((dirtyFlags & 0x2280001L) != 0L) {
            // bookmarkIcon receives the images from getParallaxImage and getLastImage in a single
            // loadImages call.
            ViewBindingAdapter.loadImages(this.bookmarkIcon, image, thumbnail);
        }
        if ((0x2240000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.commentCountView, commentCount);
        }
        if ((0x2201000L & dirtyFlags) != 0L) {
            // This runs after the text-color block above, so on a full rebind commentCountView
            // gets its color from this Integer last.
            ViewBindingAdapter.setOptionalTextColor(this.commentCountView, commentCountColor);
        }
        if ((0x2202000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.likeCountView, likeCount);
        }
        if ((0x2204000L & dirtyFlags) != 0L) {
            // scrollView's visibility follows getContentVisible; a null field or value hides it.
            ViewBindingAdapter.setVisible(this.scrollView, contentVisible);
        }
        if ((dirtyFlags & 0x2200080L) != 0L) {
            // Text from getConsumptionLabel is set in readTimeView.
            TextViewBindingAdapter.setText(this.readTimeView, readTime);
        }
        if ((dirtyFlags & 0x2220000L) != 0L) {
            ListItemBindingAdapter.renderItems(this.widgetContainer, footerItems, article, article);
        }
    }

    /**
     * The sourceId and view are not used; with no article bound the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        ArticleViewModel article = mArticle;
        if (article != null) {
            article.toggleFavorite();
        }
    }

    /**
     * Registers the new model in slot 21 before storing it, so property changes on it reach
     * onChangeArticle. Setting bit 21 reruns every block on the next pass, because each mask
     * contains 0x200000. notifyPropertyChanged then tells observers of this binding that viewModel
     * changed, and requestRebind schedules the pass.
     */
    public void setArticle(@Nullable ArticleViewModel Article) {
        updateRegistration(21, Article);
        this.mArticle = Article;
        synchronized (this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
