/*
 * Base for the card layout's binding, holding its four views as public final fields that the
 * constructor fills once from the subclass's mapped views. It declares no bound variables, and the
 * 0 passed to the superclass means no observable fields are tracked.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

public abstract class CardBinding extends ViewDataBinding {

    protected CardBinding(DataBindingComponent bindingComponent, View root, RatioCropImageView toolbar, CardView card, TextView titleText, TextView descriptionText) {
        super(bindingComponent, root, 0);
        this.toolbar = toolbar;
        this.card = card;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public final RatioCropImageView toolbar;
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;

}
