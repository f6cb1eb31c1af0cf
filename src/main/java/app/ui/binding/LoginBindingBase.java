/*
 * Holds the login screen's views: header and footer containers, title, subtitle and error text,
 * and the logo image. It also holds a login view model for a subclass to bind. The constructor
 * stores the views that the subclass resolved from the layout, and the view model stays null until
 * a subclass sets it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelia.illuscience.ui.login.LoginViewModel;

@SuppressWarnings("unused")
public abstract class LoginBindingBase extends androidx.databinding.ViewDataBinding {
    public final View footer;
    public final View header;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView errorText;
    public final ImageView logoImage;
    protected LoginViewModel viewModel;

    protected LoginBindingBase(final Object bindingComponent, final View root, final int localFieldCount,
                               final View header, final TextView titleText, final TextView subtitleText,
                               final TextView errorText, final ImageView logoImage, final View footer) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
        this.logoImage = logoImage;
        this.footer = footer;
    }
}
