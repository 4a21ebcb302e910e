/*
 * Exposes the views of a recipe list row as public final fields: image and gradient, favourite
 * button, title, description, four tag stats and the row's ConstraintLayout. The constructor
 * copies each argument into its field and passes 0 observed local fields up.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class RecipeListItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton favouriteButton;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView gradientImage;
    @NonNull
    public final ImageView image;
    /**
     * Filled from the constructor's root2 parameter, not from the View root that is handed to the
     * superclass.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final CircleImageTextView tag1;
    @NonNull
    public final CircleImageTextView tag2;
    @NonNull
    public final CircleImageTextView tag3;
    @NonNull
    public final CircleImageTextView tag4;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView title;

    /**
     * The parameter order (favouriteButton, gradientImage, guideline, image, tag1 to tag4, root2,
     * description, title) differs from the field order. The four tags share one type, so the
     * compiler cannot check their order.
     */
    protected RecipeListItemBinding(DataBindingComponent bindingComponent, View root, ImageButton favouriteButton,
            ImageView gradientImage, Guideline guideline, ImageView image, CircleImageTextView tag1,
            CircleImageTextView tag2, CircleImageTextView tag3, CircleImageTextView tag4, ConstraintLayout root2,
            TextView description, TextView title) {
        super(bindingComponent, root, 0);
        this.favouriteButton = favouriteButton;
        this.image = image;
        this.guideline = guideline;
        this.gradientImage = gradientImage;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tag4 = tag4;
        this.root = root2;
        this.title = title;
        this.description = description;
    }
}
