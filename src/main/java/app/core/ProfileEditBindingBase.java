/*
 * Gathers typed references to the profile editing screen: avatar and image containers, first and
 * last name edit fields, and caption, value and container views for gender, email and country. A
 * subclass supplies all fifteen views through the protected constructor, which stores each in a
 * final public field. The 0 passed to the base constructor registers no observed fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ProfileEditBindingBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout avatarContainer;
    @NonNull
    public final TextView countryCaption;
    @NonNull
    public final LinearLayout countryContainer;
    @NonNull
    public final TextView countryValue;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView emailCaption;
    @NonNull
    public final LinearLayout emailContainer;
    @NonNull
    public final EditText firstName;
    @NonNull
    public final TextView genderCaption;
    @NonNull
    public final LinearLayout genderContainer;
    @NonNull
    public final TextView genderLabel;
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout imageContainer;
    @NonNull
    public final EditText lastName;
    @NonNull
    public final ImageView premiumImage;

    /**
     * Parameters follow this class's field order, not the layout's slot order. Six share the
     * TextView type, three LinearLayout, two EditText and two ImageView, so swapping two arguments
     * of the same type compiles but binds the wrong views to the fields.
     */
    protected ProfileEditBindingBase(DataBindingComponent bindingComponent, View root
        , RelativeLayout avatarContainer, TextView countryCaption, LinearLayout countryContainer
        , TextView countryValue, TextView emailText, TextView emailCaption, LinearLayout emailContainer
        , EditText firstName, TextView genderCaption, LinearLayout genderContainer, TextView genderLabel
        , ImageView image, FrameLayout imageContainer, EditText lastName, ImageView premiumImage
    ) {
        super(bindingComponent, root, 0);
        this.avatarContainer = avatarContainer;
        this.countryCaption = countryCaption;
        this.countryContainer = countryContainer;
        this.countryValue = countryValue;
        this.emailText = emailText;
        this.emailCaption = emailCaption;
        this.emailContainer = emailContainer;
        this.firstName = firstName;
        this.genderCaption = genderCaption;
        this.genderContainer = genderContainer;
        this.genderLabel = genderLabel;
        this.image = image;
        this.imageContainer = imageContainer;
        this.lastName = lastName;
        this.premiumImage = premiumImage;
    }

}
