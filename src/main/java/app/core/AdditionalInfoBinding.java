/*
 * Abstract data-binding base for a screen with an avatar image, title and subtitle texts, two
 * ValuePickerView fields and a StyledButton, exposing those views as final fields plus two
 * bindable variables. A concrete subclass passes the views in from the inflated layout and
 * implements the two setters.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity;

public abstract class AdditionalInfoBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final StyledButton toolbar;
    @NonNull
    public final ValuePickerView firstNameLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ValuePickerView lastNameLayout;
    @Bindable
    protected String firstName;
    @Bindable
    protected UserAdditionalInfoActivity user;

    protected AdditionalInfoBinding(final DataBindingComponent _bindingComponent, final View _root
        , final FrameLayout contentLayout, final ImageView avatarImage, final StyledButton toolbar, final ValuePickerView firstNameLayout, final TextView titleText, final TextView subtitleText, final ValuePickerView lastNameLayout) {
        // The 0 tells ViewDataBinding this layout observes no local observable fields.
        super(_bindingComponent, _root, 0);
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.toolbar = toolbar;
        this.firstNameLayout = firstNameLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.lastNameLayout = lastNameLayout;
    }

    /**
     * Both setters accept null; how the value reaches the views is left to the implementing
     * subclass.
     */
    public abstract void setFirstName(@Nullable String firstName);

    public abstract void setUser(@Nullable UserAdditionalInfoActivity user);
}
