/*
 * Holds typed references to the views of the about screen so callers reach them without lookups. A
 * concrete subclass finds the views and passes them to the protected constructor, which stores
 * each one in a final public field. The base constructor receives 0 as its third argument, the
 * count of observed local fields, so this layout watches no observable data.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AboutBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView helpUrlText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView aboutCompanyText;
    @NonNull
    public final View aboutCompanyDivider;
    @NonNull
    public final View supportDivider;
    @NonNull
    public final TextView conceptText;
    @NonNull
    public final TextView visitText;

    protected AboutBindingBase(DataBindingComponent bindingComponent, View root, TextView versionText
        , TextView helpUrlText, ImageView logoImage, TextView aboutCompanyText, View aboutCompanyDivider
        , View supportDivider, TextView conceptText, TextView visitText
    ) {
        super(bindingComponent, root, 0);
        this.versionText = versionText;
        this.helpUrlText = helpUrlText;
        this.logoImage = logoImage;
        this.aboutCompanyText = aboutCompanyText;
        this.aboutCompanyDivider = aboutCompanyDivider;
        this.supportDivider = supportDivider;
        this.conceptText = conceptText;
        this.visitText = visitText;
    }

}
