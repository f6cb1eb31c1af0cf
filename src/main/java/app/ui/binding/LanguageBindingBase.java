/*
 * Holds the views of the language selection screen: four card bindings for the included card
 * layouts, plus title and subtitle text views. It also holds the presenter that a subclass binds
 * into them, and the constructor only stores what the subclass resolved from the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.ixvelia.illuscience.core.language.LanguageSelectPresenter;

public abstract class LanguageBindingBase extends androidx.databinding.ViewDataBinding {

    public final LanguageCardBinding firstCard;
    public final LanguageCardBinding secondCard;
    public final LanguageCardBinding thirdCard;
    public final LanguageCardBinding fourthCard;
    public final TextView titleText;
    public final TextView subtitleText;

    protected LanguageBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  LanguageCardBinding firstCard, LanguageCardBinding secondCard, LanguageCardBinding thirdCard, LanguageCardBinding fourthCard,
                                  TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Set by the subclass's setLanguage and read during each binding pass to fill the four cards.
     */
    protected LanguageSelectPresenter viewModel;

}
